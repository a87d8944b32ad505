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
    protected lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so viewModel must not be read from the constructor or in onAttach.
        viewModel = createViewModelFactory().create(viewModelClass, this, arguments)
    }

    abstract fun createViewModelFactory(): InjectingViewModelFactory

    /**
     * The listener of [type]: the target fragment, else the nearest parent fragment, else the
     * activity; throws if none of them implements it.
     */
    protected fun <T : Any> fetchListenerStrict(type: Class<T>): T {
        targetFragment?.let { if (type.isInstance(it)) return type.cast(it)!! }
        var fragment: Fragment = this
        while (true) {
            val parent = fragment.parentFragment ?: break
            if (type.isInstance(parent)) return type.cast(parent)!!
            fragment = parent
        }
        return activity?.takeIf { type.isInstance(it) }?.let { type.cast(it) }
            ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${type.name}")
    }
}
