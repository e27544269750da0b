package com.jallelor.sdk.core.pipeline

/** An event in the SDK's processing pipeline. */
interface PipelineEvent

/** A stage of the SDK's pipeline: handles the events posted to it. */
fun interface Pipeline {
    fun handle(event: PipelineEvent)

    companion object {
        @JvmStatic
        fun onEvent(pipeline: Pipeline, event: PipelineEvent) = pipeline.handle(event)
    }
}
