package app.interactors

import app.dispatch2.DispatcherHolder
import interactors.CategoriesInteractor
import kotlinx.coroutines.withContext
import repository.TokenStore
import ru.sysavik.client.entity.Category

class CategoriesInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val categoryRepository: TokenStore
) : CategoriesInteractor {

    /**
     * Both category calls go through the token store: getCategories uses loadToken, compilations
     * use refreshToken.
     */
    override suspend fun getCategories(): List<Category> = withContext(dispatchers.getDispatcher()) {
        categoryRepository.loadToken()
    }

    override suspend fun getCompilationCategories(): List<Category> = withContext(dispatchers.getDispatcher()) {
        categoryRepository.refreshToken()
    }

}
