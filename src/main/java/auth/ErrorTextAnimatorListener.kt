/*
 * Toggles the SMS fragment's error text around an alpha animation: it is made visible when the
 * animation starts, and at the end stays visible only if the target value is exactly 1.0,
 * otherwise it becomes GONE.
 */
package auth

import android.animation.Animator
import android.view.View
import kotlinx.android.synthetic.main.auth_fragment_enter_sms_code.*

class ErrorTextAnimatorListener(
    private val smsCodeFragment: SmsCodeFragment,
    private val objectAnimatorValueTo: Float
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        smsCodeFragment.errorTextView?.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animator: Animator) {
        smsCodeFragment.errorTextView?.visibility =
            if (objectAnimatorValueTo == 1.0f) View.VISIBLE else View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
