/*
 * Gives any implementer one read-only handle on the AppComponent graph.
 */
package appcomponent

interface AppComponentProvider {
    val appComponent: AppComponent
}
