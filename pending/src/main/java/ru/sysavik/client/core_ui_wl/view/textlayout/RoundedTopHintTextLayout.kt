/*
 * Variant of the top-hint layout that styles the title as a padded label on a white background and
 * adds red error text after the content child. Both overrides fully replace the base setup, so
 * none of the base title styling or its MATCH_PARENT width carries over.
 */
package ru.sysavik.client.core_ui_wl.view.textlayout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import ru.sysavik.client.core_ui.Dimensions
import ru.sysavik.express.android.R

public class RoundedTopHintTextLayout public constructor(
    context: Context,
    set: AttributeSet?
) : TopHintTextLayout(context, set, 0) {

    companion object {
        private val hintPaddingStart: Int = Dimensions.dpToPx(6f).toInt()
        private val hintPaddingEnd: Int = Dimensions.dpToPx(6f).toInt()
        private val hintMarginStart = Dimensions.dpToPx(16f).toInt()
        /**
         * 22dp equals the 16dp hint margin plus the 6dp start padding, so the error text lines up
         * with the title text.
         */
        private val errorMarginStart = Dimensions.dpToPx(22f).toInt()
    }

    override fun setupErrorView() {
        errorView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(context.resources.getColor(R.color.main_red))
        }

        addView(
            errorView,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(errorMarginStart, 0, 0, 0)
                }
        )

        // The delegate's initial false never ran afterChange, so this call is what hides the newly
        // added error view and gives the content child its normal border.
        setErrorVisible(false)
    }

    override fun setupTitleView() {
        titleView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            isFocusable = true
            isFocusableInTouchMode = true
            setTextColor(context.resources.getColor(R.color.grey_2))
            setBackgroundColor(context.resources.getColor(R.color.white))
            setPadding(hintPaddingStart, 0, hintPaddingEnd, 0)
            // An elevation above zero draws the title over sibling views that sit at zero
            // elevation.
            this.elevation = 0.1f
        }

        addView(
            titleView,
            0,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(hintMarginStart, 0, 0, 0)
                }
        )
    }
}
