/*
 * Base for full-screen dialogs configured by a mode chosen in the constructor. Mode 0 applies a
 * plain full-screen style in onCreate, and mode 1 sets a right-animated window animation and
 * full-screen size in onStart.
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

abstract class SwitchableDialogFragment<VM : BaseViewModel>(
    viewModelClass: KClass<out ViewModel>,
    @LayoutRes layoutRes: Int,
    @JvmField val mode: Int
) : BaseNetworkStateFragment<VM>(viewModelClass, layoutRes) {

    /**
     * Any mode but 0 gets the right-animated style, though only modes 0 and 1 apply a theme in
     * onCreate or onStart; other values set no style or window.
     */
    override fun getTheme(): Int = when (mode) {
        MODE_FULL_SCREEN -> R.style.Dialog_FullScreen
        else -> R.style.Dialog_FullScreen_RightAnimated
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mode == MODE_FULL_SCREEN) {
            // Only mode 0 sets the style here; mode 1 configures its window in onStart instead.
            setStyle(DialogFragment.STYLE_NO_TITLE, theme)
        }
    }

    override fun onStart() {
        super.onStart()
        if (mode == MODE_FULL_SCREEN_RIGHT_ANIMATED) {
            dialog?.window?.apply {
                // The theme id doubles as the window animation resource here.
                attributes.windowAnimations = theme
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private companion object {

        private const val MODE_FULL_SCREEN = 0
        private const val MODE_FULL_SCREEN_RIGHT_ANIMATED = 1
    }
}
