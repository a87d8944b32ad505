/*
 * Declares EnvironmentSource, whose Factory returns a new EnvironmentSourceImpl on each create
 * call.
 */
package app.config2

import appcomponent.RepositoryProvider

interface EnvironmentSource : RepositoryProvider {

    object Factory {

        fun create(): EnvironmentSource = EnvironmentSourceImpl()
    }
}
