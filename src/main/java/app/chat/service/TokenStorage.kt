/*
 * Declares saving and clearing a token passed as a String.
 */
package app.chat.service

interface TokenStorage {
    fun saveToken(token: String)
    fun clearToken(token: String)
}
