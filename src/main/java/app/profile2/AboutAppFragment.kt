/*
 * Shows a dialog with the app's version and a link to the user agreement. The version text comes
 * from ConfigViewModel's configuration LiveData. Back and the agreement link are each reported to
 * the view model before they act.
 */
package app.profile2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import app.dialog3.SwitchableDialogFragment
import core.base.BaseViewModel
import app.viewmodel.InjectingViewModelFactory
import javax.inject.Inject
import injection.ProfileInjector
import ru.sysavik.express.android.R
import viewmodels.ConfigViewModel

class AboutAppFragment : SwitchableDialogFragment<BaseViewModel>(
        ConfigViewModel::class,
        R.layout.profile_fragment_about_app,
        1
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here, before the base class asks createViewModelFactory for the
        // injected factory.
        ProfileInjector.component(this).injectAboutApp(this)
    }

    override fun createViewModelFactory() = abstractViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            handleBack()
        }

        view.findViewById<LinearLayout>(R.id.agreementLinearLayout).setOnClickListener {
            showUserAgreement()
        }

        (viewModel as ConfigViewModel).configuration.observe(viewLifecycleOwner, Observer { appConfig ->
            view.findViewById<TextView>(R.id.aboutAppTextView).text = getString(
                    R.string.profile_about_app_version,
                    appConfig.versionName,
                    appConfig.versionCode
            )
        })
    }

    /**
     * The tracking call comes first, while the dialog and its view model are still attached.
     */
    private fun handleBack() {
        (viewModel as ConfigViewModel).trackPrimaryAction()
        dismiss()
    }

    private fun showUserAgreement() {
        (viewModel as ConfigViewModel).trackSecondaryAction()
        // No arguments are passed, so the agreement screen loads its default asset and keeps the
        // title from its layout.
        val dialogFragment = UserAgreementFragment()
        val fragmentManager = parentFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Any earlier agreement dialog under the same tag is removed in the same transaction, so
        // at most one stays open after repeated taps.
        val prevFragment = parentFragmentManager.findFragmentByTag(UserAgreementFragment.FRAGMENT_TAG)
        if (prevFragment != null) {
            transaction.remove(prevFragment)
        }
        // show adds the dialog under the tag and commits the transaction built above.
        dialogFragment.show(transaction, UserAgreementFragment.FRAGMENT_TAG)
    }
}
