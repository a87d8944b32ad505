package sessions

/**
 * Gives the current session as its id.
 */
interface Provider {
    fun getSession(): String
}
