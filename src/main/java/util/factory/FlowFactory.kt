/*
 * Each create call returns a new CachedProvider typed as ReporterProvider.
 */
package util.factory

import appcomponent.ReporterProvider

object FlowFactory {

    @JvmStatic
    fun create(): ReporterProvider = CachedProvider()

}
