package interactor

import repository2.CategoryRepository

/**
 * Categories for the screens; the members are those of the category repository the screens take.
 */
interface CategoriesInteractor : CategoryRepository
