/*
 * Shows a bottom sheet that hosts the filter screen and passes its result to an owning screen.
 * onAttach injects dependencies and resolves the owner, so openScreen can later forward to it.
 * onViewCreated sends the system back press to dismissDialog and observes the view model. Each
 * filter info value installs a fresh child FilterFragment, and the apply-enabled flag restyles the
 * top of the sheet.
 */
package app.catalog.filter2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.catalog.filter3.FilterFragment
import app.dialog3.BaseBottomSheetFragment
import app.factory2.FilterManagerViewModel
import app.navigation.ScreenRouter
import app.product.FiltersInfo
import app.viewmodel.InjectingViewModelFactory
import catalog.catalogComponent
import javax.inject.Inject
import ru.sysavik.express.android.R
import ui.backpress.addBackPressCallback

class FilterManagerFragment : BaseBottomSheetFragment<FilterManagerViewModel>(
    viewModelClass = FilterManagerViewModel::class,
    layoutRes = R.layout.catalog_fragment_filter_manager
), ScreenRouter {

    companion object {
        const val NO_FLAGS = 0
    }

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var filterFeatureOwner: ScreenRouter

    /**
     * Back navigation requested through the router closes the whole sheet, while the system back
     * press goes through dismissDialog.
     */
    override fun onBack() = dismiss()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity()
            .onBackPressedDispatcher
            .addBackPressCallback(requireActivity(), viewLifecycleOwner) {
                dismissDialog()
                true
            }

        viewModel.applyEnabled.observe(viewLifecycleOwner, ::handleBottomVisibility)
        viewModel.filterInfoData.observe(viewLifecycleOwner) {
            // Each new value replaces the container's fragment rather than adding to it, so no
            // child back stack entry is created here; the value is passed under the FILTER_INFO
            // argument key.
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, FilterFragment().apply { arguments = bundleOf("FILTER_INFO" to it) }, null)
                .commit()
        }
        // Sets a listener on the dialog so that filter analytics are sent when the dialog closes.
        dialog?.setOnDismissListener { viewModel.sendFilterAnalytics() }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun dismissDialog() {
        // While child back stack entries exist, back pops only one level; the sheet closes once
        // that stack is empty.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        dismiss()
    }

    override fun openScreen(filtersInfo: FiltersInfo) {
        // Forwards the filters to the owner resolved in onAttach, then closes this sheet.
        filterFeatureOwner.openScreen(filtersInfo)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        catalogComponent(this).inject(this)
        // Listener lookup: target fragment, then the parent fragments, then the activity
        filterFeatureOwner = targetFragment as? ScreenRouter
            ?: generateSequence<Fragment>(parentFragment) { it.parentFragment }
                .firstOrNull { it is ScreenRouter } as? ScreenRouter
            ?: activity as? ScreenRouter
            ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                        ScreenRouter::class.java.name
            )
    }

    /**
     * When enabled, the top pin is shown and the layout gets the rounded-top background; when
     * disabled, the pin is hidden and the layout is filled white.
     */
    private fun handleBottomVisibility(isEnabled: Boolean) {
        requireView()
            .findViewById<ImageView>(R.id.topPinImageView).isVisible = isEnabled

        requireView()
            .findViewById<CoordinatorLayout>(R.id.mainLayout).setBackgroundResource(
                if (isEnabled) R.drawable.rectangle_top_corners_24 else R.color.white
            )
    }
}
