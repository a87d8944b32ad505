/*
 * Declares token retrieval and login calls, each taking two strings.
 */
package app.chat.service

interface AuthService2 {
    fun getAuthToken(first: String, second: String): String
    fun login(first: String, second: String): Any?
}
