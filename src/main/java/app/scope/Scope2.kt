package app.scope

import sessions.Provider
import java.util.UUID

/**
 * The store behind StoreProvider: one session per graph, named by an id made when the graph is built.
 */
class Scope2 : Provider {
    private val session = UUID.randomUUID().toString()

    override fun getSession(): String = session
}
