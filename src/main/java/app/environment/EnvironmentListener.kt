/*
 * Callback that receives the list of environment providers when they are updated.
 */
package app.environment

interface EnvironmentListener {
    fun onEnvironmentsUpdated(environments: List<EnvironmentProvider>)
}
