/*
 * Clears the view model's loading flag for any throwable, including null, without inspecting it.
 */
package app.service2

internal class ProfileLoadingErrorHandler(
    private val viewModel: ProfileViewModel,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        viewModel.loadingLiveDataView.value = false
    }
}
