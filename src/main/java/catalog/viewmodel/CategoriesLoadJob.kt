/*
 * Calls the view model's category loading with the view model as receiver.
 */
package catalog.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class CategoriesLoadJob(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) = with(viewModel) {
        loadCategories()
    }
}
