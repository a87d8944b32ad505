/*
 * Bottom sheet where the user types a promo code, submits it and sees either an error or a
 * successful apply. Text changes go to PromoCodeViewModel.onPromoCodeChanged, which decides
 * whether the done button is enabled. The button calls submitPromoCode, and the fragment then
 * renders the view model's loading, error, cart and promo-code LiveData. Results are passed on to
 * a PromoCodeListener that onAttach finds in the target fragment, the parent chain or the
 * activity. That owner must be resolved before onViewCreated registers observers, because three of
 * them call it.
 */
package app.cart.promocode

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseNetworkFragment
import app.address.analytics.component
import javax.inject.Inject
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode
import ru.sysavik.express.android.R

/**
 * Фрагмент для BottomSheet, который показывает поле ввода промо-кода
 * */
class PromoCodeDialogFragment : BaseNetworkFragment<PromoCodeViewModel>(
    PromoCodeViewModel::class,
    R.layout.cart_dialog_fragment_promocode
) {

    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * Callbacks that the sheet's owner implements; the fragment invokes them from its LiveData
     * observers and from the close button, but never for errors.
     */
    interface PromoCodeListener {

        /**
         * Вызывается, когда был удачно применен промо-код
         * */
        fun onPromoCodeAdded(promoCode: PromoCode)

        /**
         * Вызывается при активации кнопки "Готово"
         * */
        fun onDoneButtonEnabled()

        /**
         * Вызывается при закрытии окна ввода промо-кода
         * */
        fun onCloseRequested()

        /**
         * Вызывается в случае успешного применения промо-кода
         * */
        fun onCartUpdated(cartData: CartData)
    }

    /** Фабрика создания вью-модели фрагмента */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Resolved in onAttach, which throws if no listener can be found, so every later call on it in
     * this fragment can rely on it being set.
     */
    private lateinit var owner: PromoCodeListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)
            .addTextChangeListener { viewModel.onPromoCodeChanged(it) }
        requireView().findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
            onCloseClick()
        }
        requireView().findViewById<LoadingButton>(R.id.doneButton).setOnClickListener {
            onDoneButtonClick()
        }
        requireView().findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)
            .postFocusChange(true)

        viewModel.run {
            // Fires after a successful apply; the view model sets cart data first, so
            // onCartUpdated has already reached the owner when the sheet is dismissed here.
            promoCodeLiveData.observe(viewLifecycleOwner, { promoCode ->
                owner.onPromoCodeAdded(promoCode)
                dismiss()
            })

            // Any error shows the error state and disables the done button until the next text
            // change enables it again through onPromoCodeChanged.
            errorStateLiveData.observe(viewLifecycleOwner, { result ->
                val promoCodeInputTextLayoutView =
                    requireView().findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)

                promoCodeInputTextLayoutView.setErrorVisible(true)
                requireView().findViewById<LoadingButton>(R.id.doneButton).applyState(
                    text = null, enabled = false
                )
                // MessageError prefers the server message and falls back to its resource when that
                // message is empty, so a BadRequest with an empty message shows
                // cart_promo_code_invalid_request_error. Only the other branch, GenericError, is
                // logged to analytics, together with the error text just set on the input.
                when (result) {
                    is PromoCodeError.MessageError -> {
                        promoCodeInputTextLayoutView.setErrorText(
                            result.message.ifEmpty {
                                getString(result.messageResId)
                            }
                        )
                    }
                    else -> {
                        promoCodeInputTextLayoutView.setErrorText(getString(result.messageResId))

                        logPromoCodeError(
                            promoCodeError = result,
                            titleError = promoCodeInputTextLayoutView.getErrorText(),
                            promoCodeText = promoCodeInputTextLayoutView.getInputText().orEmpty()
                        )
                    }
                }
            })

            // The initial false is delivered on observe, so the button starts disabled.
            // onDoneButtonEnabled fires on every change that keeps the text longer than two
            // characters, not only when the button turns on. An enabled state also hides an error
            // that is shown.
            isDoneButtonEnabledLiveData.observe(viewLifecycleOwner, { isEnabled ->
                if (isEnabled) {
                    owner.onDoneButtonEnabled()
                }
                requireView().findViewById<LoadingButton>(R.id.doneButton).applyState(
                    text = null, enabled = isEnabled
                )
                if (isEnabled) {
                    requireView().findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)
                        .setErrorVisible(false)
                }
            })

            cartDataLiveData.observe(viewLifecycleOwner, { cartData ->
                owner.onCartUpdated(cartData)
            })

            loadingLiveData.observe(viewLifecycleOwner, { isLoading ->
                requireView().findViewById<LoadingButton>(R.id.doneButton).isLoading = isLoading
            })
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun dismissDialog() {
        dismiss()
    }

    override fun setupBehavior(behavior: BottomSheetBehavior<FrameLayout>) {
        // Opens the sheet fully expanded, without shape animations.
        behavior.disableShapeAnimations()

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs on attach, before onViewCreated first uses viewModel, whose factory is the injected
        // abstractViewModelFactory.
        component.bindViewModel(this)

        // если вызвали с целевым фрагметном, то дочерний фрагмент будет слушать обновления на этом
        // иначе отправляемся на размотку родительских фрагментов
        owner = (targetFragment as? PromoCodeListener) ?: run {
            var fragment: Fragment = this
            var resultListener: PromoCodeListener? = null
            // Climbs the parent chain and stops at the first ancestor that implements the
            // listener; for activity > P (listener) > C > this sheet, it skips C and picks P.
            // Checking parentFragment for null first keeps requireParentFragment from throwing,
            // and at the top of the chain the activity is tried instead.
            while (true) {
                // попытка поймать работодателя, который хочет получать уведомления
                if (fragment.parentFragment == null) {
                    // если таких не нашли
                    resultListener = (activity as? PromoCodeListener)
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is PromoCodeListener) {
                    // если есть подходящий
                    resultListener = fragment
                    break
                }
            }

            // A null here, from the activity not implementing the listener, leads to the
            // IllegalStateException below.
            resultListener
        } ?: throw IllegalStateException(
            "Nor targetFragment, neither parentFragment (or activity) implements listener ${PromoCodeListener::class.java}"
        )
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogKeyBoardFriendlyTheme

    private fun onDoneButtonClick() {
        viewModel.submitPromoCode()
    }

    /**
     * Notifies the owner first and then dismisses; unlike a successful apply, closing sends no
     * promo code.
     */
    private fun onCloseClick() {
        owner.onCloseRequested()
        dismiss()
    }
}
