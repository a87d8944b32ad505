/*
 * Base bottom-sheet dialog fragment that builds a view model from an injected factory in onCreate,
 * inflates a fixed layout and shows it in a SheetDialog. The dialog routes back presses to
 * dismissDialog and gets a BottomSheetShowListener built with this fragment. setupBehavior is a
 * no-op hook that subclasses override to configure the sheet's behavior.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.reflect.KClass
import ru.sysavik.express.android.R

/**
 * @see ViewModelDialogFragment
 */
abstract class ViewModelBottomSheetFragment<VM : ViewModel>(
    private val viewModelClass: KClass<out ViewModel>,
    @LayoutRes private val layoutRes: Int
) : BottomSheetDialogFragment() {

    /**
     * Stays unset when createViewModelFactory returns null; reading it then throws.
     */
    lateinit var viewModel: VM

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * Final, so every sheet uses SheetDialog with this fragment's theme.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = SheetDialog(this, requireContext(), theme)
        dialog.setOnShowListener(BottomSheetShowListener(this, dialog))
        return dialog
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createViewModelFactory()?.let { factory ->
            viewModel = factory.create(viewModelClass, this, arguments)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false; the returned view is placed by the fragment framework.
        return inflater.inflate(layoutRes, container, false)
    }

    abstract fun createViewModelFactory(): InjectingViewModelFactory?

    abstract fun dismissDialog()

    /**
     * Override this method if you need to configure [BottomSheetBehavior]
     */
    protected open fun setupBehavior(behavior: BottomSheetBehavior<FrameLayout>) = Unit
}
