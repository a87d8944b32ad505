/*
 * A ConstraintLayout that shows a bonus-points amount and a percentage from the bonus_points
 * layout. The whole group is visible only when both values are positive.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import kotlin.math.roundToInt
import model.pricing.BonusPoints
import ru.sysavik.express.android.R

class BonusPointsView(context: Context,
                      attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

  init {
    View.inflate(context, R.layout.view_bonus_points, this)
  }

  fun bindBonusPoints(bonusPoints: BonusPoints) {
    // Null amounts count as 0.0, which hides the group. Both texts are still filled in while the
    // group is hidden.
    val bonusPointsValue = bonusPoints.bonusPoints ?: 0.0
    val bonusPointsPercentage = bonusPoints.bonusPointsPercentage ?: 0.0
    findViewById<Group>(R.id.bonusGroup).isVisible =
        bonusPointsValue > 0 && bonusPointsPercentage > 0
    findViewById<TextView>(R.id.bonusPointsTextView).text =
        context.getString(R.string.bonus_point, bonusPointsValue.roundToInt())
    findViewById<TextView>(R.id.bonusPointsTitleTextView).text =
        context.getString(R.string.bonus, bonusPointsPercentage.roundToInt())
  }
}
