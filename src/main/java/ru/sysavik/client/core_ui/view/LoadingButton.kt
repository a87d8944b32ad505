/*
 * Builds a compound button by inflating a layout that holds a progress bar and a container, then
 * adding a MaterialButton, styled from the XML attributes, into that container. Two observable
 * properties drive the view: text is always stored but shown only while enabled, and isLoading
 * swaps the label for the progress bar and back. applyState picks between the idle look and the
 * disabled look. Each state change also sets this view's own isClickable, because the inner button
 * is made non-clickable.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.express.android.R
import ru.sysavik.client.core_ui.dp

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs) {

    private var button: MaterialButton? = null
    private var fallbackText: String? = null
    private var whiteStyle: Boolean = false

    /**
     * Every assignment stores the value, but it reaches the button only while enabled. During init
     * the button is still null, so the first write is only stored until applyState shows it.
     */
    private val textProperty = Delegates.observable("") { _, _, newValue ->
        if (!enabled) return@observable
        getButton()?.text = newValue
    }

    /**
     * Holds the loading flag; its afterChange hook performs the visual switch.
     */
    private val loadingProperty = LoadingProperty(false, this)

    /**
     * Starts true, so the text write in init passes the check; it is then overwritten from
     * attribute index 2.
     */
    private var enabled = true

    private var callback: () -> Unit = {}

    /**
     * Maps view ids to views already found, so repeated state changes skip findViewById.
     */
    private val viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    fun getButton(): MaterialButton? {
        return button
    }

    init {
        // Inflation must come first, because the progress bar and container looked up below exist
        // only after it.
        inflate(context, R.layout.view_loading_button, this)
        callback.invoke()
        context.obtainStyledAttributes(
            attrs,
            R.styleable.LoadingButton
        ).apply {
            // Indices used here: 0 label, 1 fallback label, 2 enabled, 3 white style. When missing
            // they default to empty, null, true and false.
            text = getString(DEFAULT_INDEX) ?: ""
            fallbackText = getString(1)
            enabled = getBoolean(2, true)
            whiteStyle = getBoolean(3, false)
            recycle()
        }

        // White style tints the spinner with black_100 and builds the button from
        // whiteButtonStyle, with its padding zeroed below.
        if (whiteStyle) {
            findCachedView<ProgressBar>(R.id.buttonProgressBar).indeterminateTintList =
                context.resources.getColorStateList(R.color.black_100)
            this.button = MaterialButton(context, null, R.attr.whiteButtonStyle)
        } else {
            this.button = MaterialButton(context, null, R.attr.blackButtonStyle)
        }

        if (whiteStyle) {
            this.button?.setPadding(
                0,
                0,
                0,
                0,
            )
        }

        this.button?.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Clicks are controlled through this FrameLayout instead, whose isClickable is toggled
            // by showIdle, applyState and the loading hook.
            isClickable = false
        }

        findCachedView<FrameLayout>(ru.sysavik.client.network.R.id.container).addView(this.button)

        // Shows the label read above now that the button exists. For example, enabled=false with a
        // fallback set shows the fallback on a disabled button.
        applyState(null, enabled)

    }

    /**
     * When disabled, the text comes from the argument, then fallbackText, then the stored text.
     * Both branches hide the progress bar, so calling this also ends the loading look.
     */
    fun applyState(text: String?, enabled: Boolean) {
        when (enabled) {
            true -> showIdle()
            else -> {
                button?.text = text ?: fallbackText ?: this.text
                button?.isEnabled = false
                findCachedView<ProgressBar>(R.id.buttonProgressBar).isVisible = false
                isClickable = false
            }
        }
    }

    private fun showIdle() {
        button?.text = text
        findCachedView<ProgressBar>(R.id.buttonProgressBar).isVisible = false
        button?.isEnabled = true
        isClickable = true
    }

    var isLoading: Boolean
        get() = loadingProperty.getValue(
            this,
            ::isLoading
        )
        set(v) = loadingProperty.setValue(
            this,
            ::isLoading,
            v
        )

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    var text: String
        get() = textProperty.getValue(
            this,
            ::text
        )
        set(v) = textProperty.setValue(
            this,
            ::text,
            v
        )

    /**
     * The given value goes through the dp extension and becomes the button's corner radius; no
     * resource is loaded here.
     */
    fun setIconRes(
        res: Int,
    ) {
        button?.cornerRadius = res.dp
    }

    private class LoadingProperty(
        value: Boolean,
        private val loadingButton: LoadingButton,
    ) : ObservableProperty<Boolean>(value) {
        /**
         * On true, the label is cleared, the button stays enabled, the spinner shows, and the
         * outer view stops taking clicks. On false, control returns to applyState with the current
         * enabled flag, so with enabled=true showIdle restores the stored text.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean,
        ) {
            when (newValue) {
                false -> loadingButton.applyState(null, loadingButton.enabled)
                else -> {
                    loadingButton.getButton()?.apply {
                        text = ""
                        isEnabled = true
                    }
                    loadingButton.findCachedView<ProgressBar>(R.id.buttonProgressBar).isVisible =
                        true
                    loadingButton.isClickable = false
                }
            }
        }
    }

    /**
     * Looks each id up once and reuses the found view. A null result is not cached, so a missing
     * id is searched again on the next call.
     */
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
