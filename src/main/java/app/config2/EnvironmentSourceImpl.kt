/*
 * Keeps the environments list most recently delivered to its listener, so readers of environments
 * see the last update or, before any update, an empty list.
 */
package app.config2

import app.environment.EnvironmentListener
import app.environment.EnvironmentProvider

/**
 * Holds the environments list last handed to its listener.
 */
internal class EnvironmentSourceImpl : EnvironmentSource {
    /**
     * Only the listener below writes this, because the setter is private.
     */
    var environments: List<EnvironmentProvider> = emptyList()
        private set

    override val environmentListener: EnvironmentListener = object : EnvironmentListener {
        override fun onEnvironmentsUpdated(environments: List<EnvironmentProvider>) {
            this@EnvironmentSourceImpl.environments = environments
        }
    }
}
