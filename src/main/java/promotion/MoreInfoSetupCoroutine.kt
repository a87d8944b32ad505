/*
 * Expands the promotion description to its full text by hiding the more-info link, raising the
 * line limit and letting the description's height wrap its content.
 */
package promotion

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.sysavik.express.android.R

internal fun setupMoreInfoView(fragment: PromotionWithProductsFragment) {
    val descriptionView = (fragment.requireView()
        .findViewById<TextView>(
            R.id.descriptionTextView,
        )
        )
    val cwlp = descriptionView.layoutParams as ConstraintLayout.LayoutParams

    fragment.requireView().findViewById<TextView>(R.id.moreInfoTextView).visibility = View.GONE

    fragment.requireView().findViewById<TextView>(R.id.descriptionTextView).maxLines = 100

    // Assigning the params back to the view is what makes it lay out again with the new height.
    cwlp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
    descriptionView.layoutParams = cwlp
}
