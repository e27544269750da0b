package br.com.renvavex.plataformamobc.data.models

/** A company a user may sign up under; the spinner shows its name. */
class Enterprise(var id: Int = 0, var name: String? = null) {
    override fun toString() = name.orEmpty()
}

/** The companies offered at sign-up. */
class EnterpriseConfig(val enterprises: List<Enterprise>? = null)
