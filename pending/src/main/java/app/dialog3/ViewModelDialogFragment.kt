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

    final override fun E2(): Dialog {
        return ViewModelDialog(this, e2(), D2())
    }

    /**
     * Dismisses by default; override this to block or intercept back.
     */
    open fun dismissOnBack() {
        z2()
    }

    override fun x1(savedInstanceState: Bundle?) {
        super.x1(savedInstanceState)
        // The view model is created in x1, so it cannot be used before that call.
        viewModel = createViewModelFactory().create(viewModelClass, this, T0())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    abstract fun createViewModelFactory(): InjectingViewModelFactory
}
