/*
 * Exposes one API environment, and the nullable type allows a provider to have none.
 */
package app.environment

interface EnvironmentProvider {
    val environment: ApiEnvironment?
}
