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
 * Dialog whose presentation depends on mode: 0 for plain full screen, 1 for a right-side animated
 * window; any other value falls into the animated style.
 */
abstract class SwitchableDialogFragment<VM : BaseViewModel>(
    viewModelClass: KClass<out ViewModel>,
    @LayoutRes layoutRes: Int,
    @JvmField val mode: Int
) : BaseNetworkStateFragment<VM>(viewModelClass, layoutRes) {

    override fun D2(): Int = when (mode) {
        MODE_FULL_SCREEN -> R.style.Dialog_FullScreen
        else -> R.style.Dialog_FullScreen_RightAnimated
    }

    final override fun x1(savedInstanceState: Bundle?) {
        super.x1(savedInstanceState)
        if (mode == MODE_FULL_SCREEN) {
            // Only mode 0 sets the style here; mode 1 configures its window in K1 instead.
            K2(DialogFragment.STYLE_NO_TITLE, D2())
        }
    }

    override fun K1() {
        super.K1()
        if (mode == MODE_FULL_SCREEN_RIGHT_ANIMATED) {
            // Skipped when the dialog or its window is null.
            C2()?.window?.apply {
                attributes.windowAnimations = D2()
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private companion object {

        private const val MODE_FULL_SCREEN = 0
        private const val MODE_FULL_SCREEN_RIGHT_ANIMATED = 1
    }
}
