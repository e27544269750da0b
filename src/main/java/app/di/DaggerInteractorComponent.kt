package app.di

import app.di2.InteractorModule

/** The component built from an InteractorModule: hands out what the module provides. */
class DaggerInteractorComponent private constructor(private val module: InteractorModule) {
    fun provideCache() = module.provideCache()

    class Builder {
        private var module: InteractorModule? = null

        fun interactorModule(module: InteractorModule) = apply { this.module = module }

        fun build() = DaggerInteractorComponent(module!!.build())
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
