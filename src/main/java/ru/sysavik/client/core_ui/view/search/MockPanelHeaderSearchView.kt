package ru.sysavik.client.core_ui.view.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The search bar of a screen that only opens the search screen when tapped; it shows a hint.
 */
class MockPanelHeaderSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
