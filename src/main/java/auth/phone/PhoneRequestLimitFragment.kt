/*
 * Shows a bottom sheet saying that the request limit for a phone number was reached, with the
 * formatted number and a countdown text fed by the view model's limit stream. The BriveViaInfo
 * arrives through the arguments that newInstance sets and is read in onAttach, which runs before
 * onViewCreated uses it. The single button and dismissDialog both close the sheet.
 */
package auth.phone

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.dialog3.ViewModelBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import app.api.AddressMapper
import app.di2.component
import javax.inject.Inject
import brivevia.BriveViaViewModel
import ru.sysavik.client.entity.phone.BriveViaInfo
import ru.sysavik.express.android.R

class PhoneRequestLimitFragment :
    ViewModelBottomSheetFragment<BriveViaViewModel>(
        BriveViaViewModel::class,
        R.layout.auth_fragment_phone_request_limit
    ) {
    /**
     * The same per-hierarchy view cache as in EnterPhoneFragment, cleared in onDestroyView.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    /**
     * Assigned in onAttach from the arguments; onViewCreated reads it, so it depends on attach
     * happening before view creation.
     */
    private lateinit var briveViaInfo: BriveViaInfo

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val briveViaTextView: TextView =
            findCachedView(R.id.briveViaTextView) as TextView
        briveViaTextView.text = getString(
            R.string.auth_enter_phone_exceeded_limit_for_number,
            AddressMapper.formatPhone(
                briveViaInfo.phone
            )
        )
        val wellButton: MaterialButton =
            findCachedView(R.id.wellButton) as MaterialButton
        wellButton.setOnClickListener { _: View? ->
            dismiss()
        }
        viewModel
            .limit.observe(viewLifecycleOwner) { seconds ->
                if (seconds < 1) {
                    val repeatAfterTextView: TextView =
                        findCachedView(R.id.repeatAfterTextView) as TextView
                    repeatAfterTextView.text =
                        getString(R.string.auth_enter_phone_can_repeat)
                } else {
                    val repeatAfterTextView: TextView =
                        findCachedView(R.id.repeatAfterTextView) as TextView
                    repeatAfterTextView.text =
                        getString(R.string.auth_enter_phone_repeat_after, seconds)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        component(this).registerSearch(this)
        // Arguments are read on attach so a missing BriveViaInfo fails immediately instead of in
        // onViewCreated; newInstance is the only shown way to supply them.
        briveViaInfo = checkNotNull(
            arguments?.getParcelable<BriveViaInfo>(LIMIT_PHONE_INFO)
        ) { "BriveViaInfo required" }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    /**
     * This override and the button both close the sheet through dismiss.
     */
    override fun dismissDialog() {
        dismiss()
    }

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            val mainView = this.view
            if (mainView != null) {
                view = mainView.findViewById(viewId)
                if (view != null) {
                    viewCache[viewId] = view
                }
            }
        }
        return view
    }

    companion object Factory {
        private const val LIMIT_PHONE_INFO = "limit_phone_info"
        /**
         * EnterPhoneFragment uses this tag to find and remove an existing sheet before showing a
         * new one.
         */
        const val FRAGMENT_TAG = "phone_request_limit_warning"

        /**
         * Creates the sheet with the arguments that onAttach requires, storing the info under
         * LIMIT_PHONE_INFO as a Parcelable.
         */
        fun newInstance(briveViaInfo: BriveViaInfo): PhoneRequestLimitFragment {
            val f = PhoneRequestLimitFragment()
            val args = bundleOf(Pair(LIMIT_PHONE_INFO, briveViaInfo))
            f.arguments = args
            return f
        }
    }
}
