/*
 * Adapts a NotificationRepository to the ToggleRepository interface. Both the refresh and the
 * enable or disable call run inside withContext on the DispatcherHolder's dispatcher, so the
 * caller suspends until the repository call finishes.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import repository.NotificationRepository
import repository2.ToggleRepository

class TokenInteractorImpl(private val scope: DispatcherHolder, private val interactor: NotificationRepository) : ToggleRepository {

    override suspend fun refresh() = withContext(scope.dispatcher) { interactor.refreshNotifications() }

    override suspend fun setEnabled(isEnabled: Boolean) = withContext(scope.dispatcher) { interactor.setNotificationsEnabled(isEnabled) }
}
