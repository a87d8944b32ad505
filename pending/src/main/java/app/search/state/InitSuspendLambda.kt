/*
 * Suspending action that starts the category product load with init set to true.
 */
package app.search.state

private class InitSuspendLambda(
    private val viewModel: BaseProductListCategoryViewModel,
) {
    suspend operator fun invoke() {
        viewModel.loadProductsByCategoryCode(init = true)
    }
}
