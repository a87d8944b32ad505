/*
 * Shows a confirmation dialog for an adult product category. The confirm button notifies a
 * listener and then closes; the other two buttons only close. On attach, it injects the view-model
 * factory through the catalog component and resolves the listener. That happens before the view
 * and its click handlers exist.
 */
package app.galdeno.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseNetworkFragment
import catalog.catalogComponent
import kotlinx.android.synthetic.main.fragment_adult_category_products_dialog.*
import ru.sysavik.express.android.R

class AdultCategoryDialog :
    BaseNetworkFragment<AdultCategoryViewModel>(
        AdultCategoryViewModel::class,
        R.layout.fragment_adult_category_products_dialog
    ) {

    /**
     * Expected to be set by the injection in onAttach; as a lateinit property, it throws if read
     * before it is assigned.
     */
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private lateinit var featureOwner: AdultCategoryListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adultBtn.setOnClickListener {
            // The listener is notified before the dialog is dismissed.
            featureOwner.onConfirmed()
            dismiss()
        }
        notAdultBtn.setOnClickListener { dismiss() }
        closeImageView.setOnClickListener { dismiss() }
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogComponent(this).inject(this)
        // looking for subscriber
        featureOwner = targetFragment as? AdultCategoryListener ?: run {
            var listener: AdultCategoryListener? = null
            var current: Fragment = this
            while (true) {
                if (current.parentFragment == null) {
                    listener = activity as? AdultCategoryListener
                    break
                }
                current = current.requireParentFragment()
                if (current is AdultCategoryListener) {
                    listener = current
                    break
                }
            }
            listener ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${AdultCategoryListener::class.java.name}")
        }

    }


    interface AdultCategoryListener {
        fun onConfirmed()
    }


}
