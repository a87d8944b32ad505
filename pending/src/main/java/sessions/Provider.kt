package sessions

import work.futures.k_2

/**
 * Gives the current session as a k_2 value.
 */
interface Provider {
    fun getSession(): k_2
}
