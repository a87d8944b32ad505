package ru.sysavik.client.profile_impl.profile.ui.view.support

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One of the support screen's buttons: its title (android:text) and icon (android:drawableStart)
 * on the button background.
 */
class SupportButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
