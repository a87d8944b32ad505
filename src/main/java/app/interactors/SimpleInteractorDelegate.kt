/*
 * Exposes a ConnectivityMonitor as a SessionController: start begins monitoring, and the running
 * state it reports is the monitor's current connectivity.
 */
package app.interactors

import repository.ConnectivityMonitor
import repository2.SessionController

class SimpleInteractorDelegate(private val interactor: ConnectivityMonitor) : SessionController {

    override fun start() = interactor.startMonitoring()

    override fun getIsRunning(): Boolean = interactor.isConnected()
}
