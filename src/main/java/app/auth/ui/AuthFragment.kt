/*
 * Hosts the sign-in and registration flow inside one child container and swaps child screens as
 * the view model emits phone, SMS-code and registration events. During attach it resolves an
 * AuthListener from the target fragment, parent chain or activity, and it throws if none is found.
 * As ServiceMapper.ServiceActions, it forwards dialog and input callbacks back into the view
 * model. Each time the view is destroyed, it enqueues one unique background work request.
 */
package app.auth.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.mapping.ServiceMapper
import auth.AuthFeatureApi
import profile.ui.AuthProfileFragment
import app.auth.viewmodel.AuthManagerViewModel
import ui.backpress.addBackPressCallback
import core.base.BaseFragment
import ru.sysavik.client.core_di.AppProviderHolder
import auth.phone.EnterPhoneFragment
import app.host.MainScreenHost
import app.di2.component
import solnerel.SolneRelFragment
import ru.sysavik.express.android.R
import auth.SmsCodeFragment
import ui.util.clearLightStatusBar
import ui.util.setLightStatusBar
import ui.util.updateSystemBars
import app.viewmodel.InjectingViewModelFactory
import workers.WorkRequestProvider

/**
 * Менеджер окон аутентификации и регистрации.
 */
class AuthFragment : BaseFragment<AuthManagerViewModel>(AuthManagerViewModel::class, R.layout.auth_fragment_auth_manager), ServiceMapper.ServiceActions {

	companion object {

		/**
		 * Replaces whatever sits in fragmentContainerView with target. Only when addToBackStack is
		 * true can back presses return to the previous screen. commit() is asynchronous, so the
		 * swap happens on a later frame.
		 */
		private fun showFragment(fragment: AuthFragment, target: BaseFragment<*>, addToBackStack: Boolean) {
			val fragmentManager: FragmentManager = fragment.childFragmentManager
			val transaction: FragmentTransaction = fragmentManager.beginTransaction()
			transaction.replace(R.id.fragmentContainerView, target, null)
			if (addToBackStack) {
				transaction.addToBackStack(null)
			}
			transaction.commit()
		}
	}

	/**
	 * Lazy, so requireContext() is only called on first use after attach.
	 */
	private val workManager: WorkManager by lazy { WorkManager.getInstance(requireContext().applicationContext) }

	private val coreProvider by lazy {
		(requireActivity().applicationContext as AppProviderHolder).appProvider()
	}

	/**
	 * Must be assigned before the base class calls createViewModelFactory(), or Kotlin throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var abstractViewModelFactory: InjectingViewModelFactory

	/**
	 * Read in the agreement and loyalty callbacks, so it has to be set before any of them fire.
	 */
	lateinit var profileFeatureApi: MainScreenHost

	private lateinit var listener: AuthFeatureApi.AuthListener
	var worker: WorkRequestProvider = WorkRequestProvider()

	override fun onDestroyView() {
		// With KEEP, if unique work under WORK_NAME is already pending or running, this new
		// request is dropped, so repeated view destruction never queues duplicates.
		workManager.enqueueUniqueWork(WorkRequestProvider.WORK_NAME, ExistingWorkPolicy.KEEP, worker.createRequest())
		super.onDestroyView()
	}

	override fun onStart() {
		super.onStart()
		setLightStatusBar(Color.WHITE)
		updateSystemBars(this, true)
	}

	override fun onStop() {
		super.onStop()
		clearLightStatusBar(Color.WHITE)
		updateSystemBars(this, true)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Pops one child entry and reports handled; with an empty child stack it returns false so
		// the press is not consumed here.
		requireActivity().onBackPressedDispatcher.addBackPressCallback(requireActivity(), viewLifecycleOwner) {
			if (childFragmentManager.backStackEntryCount > 0) {
				childFragmentManager.popBackStack()
				return@addBackPressCallback true
			}
			return@addBackPressCallback false
		}

		val viewModel: AuthManagerViewModel = viewModel

		viewModel.unregisteredLiveData.observe(viewLifecycleOwner) {
			// Not added to the back stack, so the phone screen becomes the root that back presses
			// cannot pop past.
			showFragment(fragment = this, target = EnterPhoneFragment(), addToBackStack = false)
		}

		viewModel.phoneNumberLiveData.observe(viewLifecycleOwner) { phone: String ->
			val fragment: SmsCodeFragment = SmsCodeFragment()
			// The receiving fragment must read the lowercase key "arg_phone"; bundle keys are
			// case-sensitive.
			fragment.arguments = bundleOf("arg_phone" to phone)
			showFragment(fragment = this, target = fragment, addToBackStack = true)
		}

		viewModel.smsCodeErrorLiveData.observe(viewLifecycleOwner) { phone: String ->
			val fragment: AuthProfileFragment = AuthProfileFragment()
			fragment.arguments = bundleOf("arg_phone" to phone)
			showFragment(fragment = this, target = fragment, addToBackStack = true)
		}

		viewModel.smsCodeEventsLiveData.observe(viewLifecycleOwner) {
			val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
			// Any fragment already under this tag is removed in the same transaction handed to
			// show, so at most one stays attached under that tag.
			childFragmentManager.findFragmentByTag("user_agreement_fragment_tag")?.let {
				fragmentTransaction.remove(it)
			}
			profileFeatureApi.router.show(fragmentTransaction, "user_agreement_fragment_tag")
		}

		viewModel.smsCodeSentLiveData.observe(viewLifecycleOwner) {
			// Pops the parent's back stack, not the child's, removing a level of the host.
			parentFragmentManager.popBackStack()
		}

		viewModel.phoneEventsLiveData.observe(viewLifecycleOwner) { number: String ->
			LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ru.sysavik.client.action.SubscribeToTopic").apply {
				putExtra("subscribeToTopic", true)
				putExtra("subscribeTopic", number)
			})
		}

		viewModel.registeredLiveData.observe(viewLifecycleOwner) { phone: String ->
			val fragment: SolneRelFragment = SolneRelFragment()
			// Uses the uppercase key "ARG_PHONE", unlike the other screens here.
			fragment.arguments = bundleOf("ARG_PHONE" to phone)
			showFragment(fragment = this, target = fragment, addToBackStack = true)
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		component(this).registerProfile(this)
		// The listener is the target fragment, else the nearest parent fragment, else the activity
		var found: AuthFeatureApi.AuthListener? =
			if (AuthFeatureApi.AuthListener::class.java.isInstance(targetFragment)) targetFragment as AuthFeatureApi.AuthListener else null
		// Walks up the parents, and the first one implementing AuthListener wins; on reaching the
		// root fragment, the activity is checked. Example: this → P (no) → P has no parent → the
		// activity is checked.
		if (found == null) {
			var fragment: Fragment = this
			while (true) {
				if (fragment.parentFragment == null) {
					if (AuthFeatureApi.AuthListener::class.java.isInstance(activity)) {
						found = activity as AuthFeatureApi.AuthListener
					}
					break
				}
				fragment = fragment.requireParentFragment()
				if (AuthFeatureApi.AuthListener::class.java.isInstance(fragment)) {
					found = fragment as AuthFeatureApi.AuthListener
					break
				}
			}
			if (found == null) {
				// Throwing here fails the attach, so the fragment cannot run without a listener.
				throw IllegalStateException(
					"Nor targetFragment, neither parentFragment (or activity) implements listener " +
						AuthFeatureApi.AuthListener::class.java.simpleName
				)
			}
		}
		listener = found
	}

	override fun createViewModelFactory(): InjectingViewModelFactory {
		return abstractViewModelFactory
	}

	override fun onClear() {
		viewModel.onAuthFinished()
	}

	/**
	 * Same remove-then-show pattern as the user agreement, keyed by the loyalty tag.
	 */
	override fun onRetry() {
		val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
		childFragmentManager.findFragmentByTag("LOYALTY_AGREEMENT_FRAGMENT_TAG")?.let {
			fragmentTransaction.remove(it)
		}
		profileFeatureApi.loyaltyAgreementDialog().show(fragmentTransaction, "LOYALTY_AGREEMENT_FRAGMENT_TAG")
	}

	override fun onDismiss() {
		viewModel.clearToken()
	}

	/**
	 * The phone given here is passed on as the completed SMS-code input.
	 */
	override fun onQueryChanged(phone: String) {
		viewModel.onEnterSmsCodeCompleted(phone)
	}

	override fun onSelected(phone: String) {
		viewModel.onPhoneEntered(phone)
	}
}
