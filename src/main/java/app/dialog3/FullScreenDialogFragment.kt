/*
 * Base for dialogs that fill the screen and animate in with the bottom-animated dialog style. Both
 * lifecycle overrides are final, so subclasses cannot change this setup.
 */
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

abstract class FullScreenDialogFragment<VM : BaseViewModel>(
    viewModelClass: KClass<out ViewModel>,
    @LayoutRes
    layoutRes: Int
) : BaseNetworkStateFragment<VM>(viewModelClass, layoutRes) {

    final override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so its animation and full-screen size
        // are set here rather than in onCreate; with no dialog nothing happens.
        dialog?.window?.apply {
            attributes.windowAnimations = R.style.Dialog_FullScreen_BottomAnimated
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same style is set as a theme here and as the window animation in onStart.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen_BottomAnimated)
    }
}
