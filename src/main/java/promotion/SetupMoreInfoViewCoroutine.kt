/*
 * Expands the promotion description in place by hiding the more-info link and letting the
 * description grow to fit its text instead of its layout height.
 */
package promotion

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ru.sysavik.express.android.R

class SetupMoreInfoViewCoroutine(
    private val fragment: PromotionWithProductsFragment
) {
    operator fun invoke() {
        with(fragment) {
            val descriptionTextView = requireView().findViewById<TextView>(R.id.descriptionTextView)
            val descriptionTextViewLayoutParams = descriptionTextView.layoutParams as ConstraintLayout.LayoutParams
            val moreInfoTextView = requireView().findViewById<TextView>(R.id.moreInfoTextView)
            moreInfoTextView.isVisible = false
            // The text is still cut after 100 lines.
            descriptionTextView.maxLines = 100
            descriptionTextViewLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            // Reassigning the params is what makes the view lay out again with the new height,
            // since changing the fields of the params object alone does not.
            descriptionTextView.layoutParams = descriptionTextViewLayoutParams
        }
    }
}
