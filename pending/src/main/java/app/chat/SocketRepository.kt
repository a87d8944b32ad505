/*
 * Implements SocketCallbacks by forwarding each state value to SocketApi unchanged.
 */
package app.chat

import app.chat.service.SocketCallbacks
import app.chat.socket.SocketApi

class SocketRepository(private val socketApi: SocketApi) : SocketCallbacks {
    override fun setState(state: Int) {
        socketApi.setState(state)
    }

}
