/*
 * Shows progress, runs the shop check and the category load as two concurrent coroutines in the
 * given scope, and waits for both before showing content.
 */
package catalog.viewmodel

import content.ContentState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class LoadDeliveryHoursAndCategories(private val viewModel: CatalogViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.screenStateLiveData.value = ContentState.PROGRESS
        val jobs = listOf(
            scope.launch { ShopCheckJob(viewModel).invoke(this) },
            scope.launch { CategoriesLoadJob(viewModel).invoke(this) }
        )
        // If the caller is cancelled during this wait, the content state is never set.
        jobs.joinAll()
        viewModel.screenStateLiveData.value = ContentState.CONTENT
    }
}
