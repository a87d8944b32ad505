package mainhost

/**
 * What the main screen asks of the activity that hosts it.
 */
interface MainHost {

    interface RetryListener {
        fun onCompleteSplashAnim()
        fun onFIONotAdded()
    }
}
