package appcomponent

/**
 * Exposes an EnvironmentListener under the name environmentListener.
 */
interface RepositoryProvider {
    val environmentListener: app.environment.EnvironmentListener
}
