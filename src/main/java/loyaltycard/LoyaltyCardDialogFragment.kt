/*
 * Bottom sheet with a close icon and a get-now button. Injection in onAttach fills
 * abstractViewModelFactory, which createViewModelFactory hands to the base class. Close only
 * dismisses the sheet. Get-now first notifies the target fragment, if it implements
 * LoyaltyCardListener, and then dismisses.
 */
package loyaltycard

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import injection.ProfileInjector
import javax.inject.Inject
import ru.sysavik.express.android.R
import viewmodels.PlaceholderViewModel

/**
 * Offers the loyalty card when it could not be registered yet: "get now" goes on to the birthday.
 */
class LoyaltyCardDialogFragment : BaseBottomSheetFragment<PlaceholderViewModel>(
    PlaceholderViewModel::class,
    R.layout.profile_dialog_fragment_loyalty_card
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    interface LoyaltyCardListener {
        fun onFinished()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before createViewModelFactory is read, or the lateinit field throws
        // UninitializedPropertyAccessException.
        ProfileInjector.component(this).injectLoyaltyCard(this)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.closeImageView).setOnClickListener { dismiss() }
        view.findViewById<MaterialButton>(R.id.getNowButton).setOnClickListener { onGetNowClick() }
    }

    /**
     * A target fragment that is missing, or that is not a LoyaltyCardListener, is skipped
     * silently; the sheet closes either way.
     */
    private fun onGetNowClick() {
        (targetFragment as? LoyaltyCardListener)?.onFinished()
        dismiss()
    }

    override fun dismissDialog() = dismiss()
}
