/*
 * Part of AppComponent: exposes an AppExecutor under the name executor.
 */
package appcomponent

import app.executor.AppExecutor

interface ExecutorProvider {
    val executor: AppExecutor
}
