package app.dialog3

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import core.base.BaseNetworkStateFragment
import core.base.BaseViewModel
import kotlin.reflect.KClass
import ru.sysavik.express.android.R

/**
 * Base for dialogs that fill the whole screen and slide in with a bottom animation.
 */
abstract class FullScreenDialogFragment<VM : BaseViewModel>(
    viewModelClass: KClass<out ViewModel>,
    @LayoutRes
    layoutRes: Int
) : BaseNetworkStateFragment<VM>(viewModelClass, layoutRes) {

    final override fun K1() {
        super.K1()
        // The window exists only once the dialog is shown, so size and animation are set here and
        // skipped when there is no dialog.
        C2()?.window?.apply {
            attributes.windowAnimations = R.style.Dialog_FullScreen_BottomAnimated
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    final override fun x1(savedInstanceState: Bundle?) {
        super.x1(savedInstanceState)
        // The same style is set as a theme here and as the window animation in K1.
        K2(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen_BottomAnimated)
    }
}
