package appcomponent

/**
 * Exposes an EnvironmentListener under the name repository.
 */
interface RepositoryProvider {
    val repository: app.environment.EnvironmentListener
}
