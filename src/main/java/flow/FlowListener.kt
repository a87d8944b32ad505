/*
 * Declares callbacks for the next, back, skip, retry and close steps of a flow.
 */
package flow

interface FlowListener {
    fun onNext()
    fun onBack()
    fun onSkip()
    fun onRetry()
    fun onClose()
}
