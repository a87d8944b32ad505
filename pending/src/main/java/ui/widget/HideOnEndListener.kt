/*
 * Sets the owner fragment's bottom navigation to HIDDEN once an animation ends, which on Android
 * also follows a cancel; start, cancel and repeat callbacks do nothing.
 */
package ui.widget

import android.animation.Animator

class HideOnEndListener(private val owner: StacksHolderFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) =
        owner.setBottomNavVisibility(StacksHolderFragment.BottomNavVisibility.HIDDEN)

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit

}
