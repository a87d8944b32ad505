/*
 * Base dialog fragment that shows its content in a ViewModelDialog, builds its view model from the
 * subclass's factory in onCreate with the fragment's arguments, and inflates a fixed layout.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import app.viewmodel.InjectingViewModelFactory
import kotlin.reflect.KClass

abstract class ViewModelDialogFragment<VM : ViewModel>(
    private val viewModelClass: KClass<out ViewModel>,
    @LayoutRes private val layoutRes: Int,
) : DialogFragment() {

    protected lateinit var viewModel: VM

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Final, so back presses always go through dismissOnBack.
        return ViewModelDialog(this, requireContext(), theme)
    }

    /**
     * Called by ViewModelDialog on back press; override it to intercept back instead of closing.
     */
    open fun dismissOnBack() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created in onCreate, so it cannot be used before that call.
        viewModel = createViewModelFactory().create(viewModelClass, this, arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    abstract fun createViewModelFactory(): InjectingViewModelFactory
}
