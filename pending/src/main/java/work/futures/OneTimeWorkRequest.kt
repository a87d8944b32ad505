/*
 * Builds single-run work requests: the nested builder configures the work spec, and the outer
 * class passes the builder's id, spec and tags to the WorkRequest base.
 */
package work.futures

import android.os.Build
import androidx.work.ListenableWorker
import androidx.work.OverwritingInputMerger

class OneTimeWorkRequest(
    builder: Builder
) : WorkRequest(
    builder.id,
    builder.workSpec,
    builder.tags
) {

    class Builder(workerClass: Class<out ListenableWorker>) :
        WorkRequest.Builder<Builder, OneTimeWorkRequest>(workerClass) {

        init {
            // Each new builder starts with the overwriting input merger set as the spec's merger
            // class name.
            workSpec.inputMergerClassName = OverwritingInputMerger::class.java.name
        }

        override val thisObject: Builder
            get() {
                return this
            }

        override fun buildInternal(): OneTimeWorkRequest {
            // On API 23 and above, a request that both sets backoff criteria and requires device
            // idle is rejected at build time.
            if (backoffCriteriaSet && Build.VERSION.SDK_INT >= 23 && workSpec.constraints.requiresDeviceIdle()) {
                throw IllegalArgumentException(
                    "Cannot set backoff criteria on an idle mode job"
                )
            }
            return OneTimeWorkRequest(this)
        }
    }
}
