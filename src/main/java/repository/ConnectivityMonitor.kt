/*
 * Declares network monitoring: startMonitoring begins it, and isConnected reports current
 * connectivity.
 */
package repository

public abstract interface ConnectivityMonitor {

    public abstract fun startMonitoring()

    public abstract fun isConnected(): Boolean
}
