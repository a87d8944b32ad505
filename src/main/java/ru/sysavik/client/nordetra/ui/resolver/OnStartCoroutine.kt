/*
 * Logs an app start to analytics only if the switch interactor reports WL2_0 as the last opened
 * app.
 */
package ru.sysavik.client.nordetra.ui.resolver

import nordetra.NordeTraViewModel
import app.resolver.WhiteLabelVersion

internal class OnStartCoroutine(private val viewModel: NordeTraViewModel) {
    suspend fun execute() {
        if (viewModel.switchAppInteractor.getLastOpenApp() == WhiteLabelVersion.WL2_0) {
            viewModel.analytics.logAppStarted()
        }
    }
}
