/*
 * Dialog fragment with one button that dismisses it; its view model factory is injected from the
 * catalog component when the fragment attaches.
 */
package storeunavailable

import android.content.Context
import android.os.Bundle
import android.view.View
import app.viewmodel.InjectingViewModelFactory
import catalog.catalogComponent
import com.google.android.material.button.MaterialButton
import core.base.BaseNetworkFragment
import javax.inject.Inject
import ru.sysavik.express.android.R

class StoreUnavailableDialogFragment :
    BaseNetworkFragment<StoreUnavailableViewModel>(
        viewModelClass = StoreUnavailableViewModel::class,
        layoutId = R.layout.catalog_dialog_fragment_store_is_unavailable
    ) {

    /**
     * Filled by catalogComponent in onAttach and returned by createViewModelFactory; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button only closes the dialog, through dismissDialog, which calls dismiss.
        requireView().findViewById<MaterialButton>(R.id.gotItButton).setOnClickListener {
            dismissDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)
    }

    /**
     * Implements the base class hook as a plain dismiss.
     */
    override fun dismissDialog() {
        dismiss()
    }
}
