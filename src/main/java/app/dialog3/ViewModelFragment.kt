package app.dialog3

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.viewmodel.InjectingViewModelFactory
import kotlin.reflect.KClass

/**
 * @see ViewModelDialogFragment
 */
abstract class ViewModelFragment<VM : ViewModel>(
    private val viewModelClass: KClass<out ViewModel>,
    @LayoutRes layoutRes: Int
) : Fragment(layoutRes) {

    /**
     * Set only once onCreate has run.
     */
    lateinit var viewModel: VM
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so viewModel must not be read from the constructor or in onAttach.
        viewModel = createViewModelFactory().create(viewModelClass, this, arguments)
    }

    abstract fun createViewModelFactory(): InjectingViewModelFactory
}
