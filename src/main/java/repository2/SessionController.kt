/*
 * Declares a start call and a synchronous query for whether it is running.
 */
package repository2

interface SessionController {

    fun start()

    fun getIsRunning(): Boolean
}
