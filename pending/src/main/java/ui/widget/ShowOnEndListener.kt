/*
 * Sets the owner fragment's bottom navigation to SHOWN once an animation ends, even after a
 * cancel; the start, cancel and repeat callbacks do nothing.
 */
package ui.widget

import android.animation.Animator

class ShowOnEndListener(private val owner: StacksHolderFragment) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) =
        owner.setBottomNavVisibility(StacksHolderFragment.BottomNavVisibility.SHOWN)

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit

}
