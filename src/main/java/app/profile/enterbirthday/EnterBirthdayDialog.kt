/*
 * Injected in onAttach, the dialog shows the view model's birthday in its field, and on OK it
 * reports the field's text to the target fragment and closes.
 */
package app.profile.enterbirthday

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import injection.ProfileInjector
import javax.inject.Inject
import ru.sysavik.express.android.R

/**
 * Asks for the birthday (dd.MM.yyyy) the loyalty card is registered with; the profile's birthday
 * fills the field to start with.
 */
class EnterBirthdayDialog : BaseBottomSheetFragment<EnterBirthdayViewModel>(
    EnterBirthdayViewModel::class,
    R.layout.profile_dialog_fragment_enter_birthday
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    interface EnterBirthdayListener {
        fun onBirthdayEntered(birthday: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createViewModelFactory reads the lateinit abstractViewModelFactory, so it must not be
        // called before this line fills it.
        ProfileInjector.component(this).inject(this)
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emitted birthday replaces the field's text, including text the user has already
        // typed.
        viewModel.birthday.observe(viewLifecycleOwner) {
            view.findViewById<EditText>(R.id.birthdayEditText).setText(it)
        }
        view.findViewById<MaterialButton>(R.id.okButton).setOnClickListener { onOkClicked() }
    }

    /** A blank field is passed on as no birthday. */
    private fun onOkClicked() {
        // The button's label, not the birthday, goes to the view model.
        viewModel.onOkClicked(requireView().findViewById<MaterialButton>(R.id.okButton).text.toString())
        val birthday = requireView().findViewById<EditText>(R.id.birthdayEditText).text.toString()
        (targetFragment as? EnterBirthdayListener)?.onBirthdayEntered(birthday.ifBlank { null })
        // Closes whether or not the target listens, so a target that isn't an
        // EnterBirthdayListener never receives the value.
        dismiss()
    }

    override fun dismissDialog() = dismiss()
}
