package app.auth.callbacks

/**
 * Step callbacks carry no arguments; the implementer decides what each step does.
 */
interface AuthCallbacks {
    fun onFirstStep()
    fun onSecondStep()
    fun onThirdStep()
    fun onFourthStep()
    fun onFifthStep()
}
