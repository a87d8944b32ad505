package app.address.viewmodel

import app.address.viewmodel.AddressRedesignedListViewModel.LoadingStatus

// Resets the loading status to normal when invoked
private class ResetLoadingStateHandler(
    private val viewModel: AddressRedesignedListViewModel
) : Function1<Throwable, Unit> {
    /**
     * Runs for any throwable, so loading always ends in Normal on failure.
     */
    override fun invoke(throwable: Throwable) {
        viewModel.loadingStatus.value = LoadingStatus.Normal
    }
}
