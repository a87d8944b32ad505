/*
 * Base for bottom sheets that open fully expanded and whose view height is set once, on first
 * window attach, by SheetHeightListener from the screen height and peekRatio.
 */
package app.dialog3

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import core.base.BaseNetworkFragment
import core.base.BaseViewModel
import kotlin.reflect.KClass

abstract class BaseBottomSheetFragment<VM : BaseViewModel>(
    viewModelClass: KClass<out ViewModel>,
    @LayoutRes layoutRes: Int
) : BaseNetworkFragment<VM>(viewModelClass, layoutRes) {

    /**
     * Высота шеета в пикселях при изначальном его отображении будет зависеть именно от этого значения.
     * */
    open val peekRatio: Float = 0f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener removes itself after its first attach, so the height is set once per view.
        requireView().addOnAttachStateChangeListener(SheetHeightListener(this))
    }

    /**
     * Final, so every subclass starts expanded without shape animations.
     */
    final override fun setupBehavior(behavior: BottomSheetBehavior<FrameLayout>) {
        with(behavior) {
            disableShapeAnimations()
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
