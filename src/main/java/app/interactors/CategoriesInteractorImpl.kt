package app.interactors

import app.dispatch2.DispatcherHolder
import interactor.CategoriesInteractor
import kotlinx.coroutines.withContext
import repository.TokenStore
import ru.sysavik.client.entity.Category

class CategoriesInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val categoryRepository: TokenStore
) : CategoriesInteractor {

    /**
     * Both category calls go through the category repository: getCategories takes the
     * compilations, getCachedCategories the whole catalog.
     */
    override suspend fun getCategories(): List<Category> = withContext(dispatchers.dispatcher) {
        categoryRepository.getAuthToken()
    }

    override suspend fun getCachedCategories(): List<Category> = withContext(dispatchers.dispatcher) {
        categoryRepository.refreshAuthToken()
    }

}
