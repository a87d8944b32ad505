/*
 * A compound form field that inflates a framed Material text input with an error label and an
 * ellipsized label, then configures them from XML attributes. Most state sits in private
 * properties whose delegates push each assignment into the child views; the public setters only
 * assign those properties. The error flag sets the frame background and, when the error icon
 * attribute is on, also sets the stroke, text colour, end icon and right padding. One of two focus
 * handlers, chosen at construction by the centered-text attribute, adjusts padding, keyboard,
 * colours and background and reports to a focus callback.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.datemask.DateMaskConfig
import app.datemask.bindDateMask
import keyboard.hideKeyboard
import keyboard.showKeyboard
import app.ui.listeners.EmptyTextWatcher
import app.ui.listeners.InputLayoutTextWatcher
import ru.sysavik.express.android.R
import views.findActivity
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Only this constructor exists, and it requires the AttributeSet that init reads for every
 * configured attribute.
 */
class InputTextLayoutView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Box stroke colour when no error is shown, and the fallback for strokeColor.
     */
    private var normalStrokeColor: Int = ContextCompat.getColor(getContext(), ru.sysavik.client.network.R.color.black_30)
    /**
     * Holds -1 only until init reads attribute 4, which falls back to normalStrokeColor.
     */
    private var strokeColor = -1
    /**
     * Applied on blur with text in the non-centered mode; init defaults it to focusedTextColor.
     */
    internal var unfocusedTextColor = -1
    internal var focusedTextColor: Int = ContextCompat.getColor(getContext(), R.color.black_100)
    /**
     * When false, updateErrorState returns at once, so the error flag changes only the frame
     * background.
     */
    private var errorIconEnabled = false
    /**
     * True selects hint-label mode with onValueFocusChanged; false selects onEditFocusChanged and
     * fixed vertical padding.
     */
    private var centeredText = true
    /** The keyboard type from the attributes, which the field keeps while editing is enabled. */
    private var editInputType = InputType.TYPE_CLASS_TEXT

    /**
     * Only enableBackground sets it, and nothing in this class clears it.
     */
    private var backgroundEnabled: Boolean = false

    /**
     * Runs on every assignment, even of the same string, and setText also fires every watcher
     * attached to the edit text.
     */
    private var text: String by Delegates.observable("") { _, _, text ->
        findViewById<TextView>(R.id.ellipsizedTextView).visibility = View.GONE
        findViewById<TextInputEditText>(R.id.valueEditText).setText(text)
    }

    /**
     * The single space keeps the edit text non-empty, so on blur the focus handlers take the
     * with-text branch while the label shows the real value.
     */
    private var ellipsizedText: String by Delegates.observable("") { _, _, text ->
        findViewById<TextInputEditText>(R.id.valueEditText).setText(" ")

        findViewById<TextView>(R.id.ellipsizedTextView).apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    /**
     * Invoked first on every focus change; the default does nothing and nothing in this class
     * replaces it.
     */
    private var focusChangeListener: (View?, Boolean) -> Unit = { _, _ -> }

    /**
     * Each assignment, even of an unchanged value, recomputes the frame background and the error
     * state, which the focus handlers rely on when they assign false.
     */
    private var isVisibleError: Boolean by BackgroundDelegate(false, this)

    /**
     * The initial true is never pushed to the view, so init sets the edit text's input type
     * directly.
     */
    private var setEditEnabled: Boolean by FocusableDelegate(true, this)

    /**
     * Read on focus gain in the non-centered mode to restore the end icon after updateErrorState
     * has hidden it; nothing here assigns it, so it stays false.
     */
    private var isEndIconVisible: Boolean by EndIconDelegate(false, this)

    /**
     * getErrorText returns this string, not any text written through errorRes.
     */
    private var error: String by Delegates.observable("") { _, _, text ->
        findViewById<TextView>(R.id.errorTextView).text = text
    }

    /**
     * The initial -1 is never passed to getString because the delegate reacts only to assignments;
     * every assigned value must be a valid string resource.
     */
    private var errorRes: Int by ErrorResDelegate(-1, this)

    /**
     * Each new watcher replaces the previous one on the edit text; null just removes it.
     */
    private var textWatcher: TextWatcher? by Delegates.observable<TextWatcher?>(null) { _, oldWatcher, watcher ->
        val editText = findViewById<TextInputEditText>(R.id.valueEditText)
        // Removing first keeps at most one watcher from this property attached; watchers from init
        // or addTextChangeListener are not tracked here.
        oldWatcher?.let { editText.removeTextChangedListener(it) }
        watcher?.let { editText.addTextChangedListener(it) }
    }

    /**
     * Setting min and max lines to the same value fixes the field height at that many lines.
     */
    private var lines: Int by LinesDelegate(1, this)

    /**
     * Gives the generated setter a JVM name distinct from the public setInputHeight(Int) below.
     */
    @set:JvmName("setInputHeightValue")
    private var inputHeight: Int by InputHeightDelegate(-1, this)

    private var hint: String by Delegates.observable("") { _, _, hintRes ->
        findViewById<TextInputLayout>(R.id.valueTextInputLayout).hint = hintRes
    }

    /**
     * Each assignment replaces the whole filter array of the edit text; the empty default is never
     * applied.
     */
    private var filters: Array<InputFilter> by FiltersDelegate(arrayOf(), this)

    /**
     * Used when the hint-mode field loses focus with no text; top and bottom padding come from
     * separate dimensions.
     */
    internal fun applyCompactPadding() {
        findViewById<FrameLayout>(R.id.frameLayout)
            .setPadding(
                context.resources.getDimension(R.dimen.input_view_side_padding).roundToInt(),
                context.resources.getDimension(R.dimen.input_view_top_padding).roundToInt(),
                context.resources.getDimension(R.dimen.input_view_side_padding).roundToInt(),
                context.resources.getDimension(R.dimen.input_view_bottom_padding).roundToInt()
            )

        // layoutParams is null before the view is attached, which makes the comparison false and
        // leaves the gravity unchanged.
        if (layoutParams?.height == LayoutParams.WRAP_CONTENT) {
            findViewById<TextInputEditText>(R.id.valueEditText)
                .apply {
                    gravity = android.view.Gravity.CENTER_VERTICAL
                }
        }
    }

    /**
     * Same padding above and below; used for the non-centered mode and whenever the hint-mode
     * field gains focus.
     */
    internal fun applyVerticalPadding() {
        findViewById<FrameLayout>(R.id.frameLayout)
            .setPadding(
                context.resources.getDimension(R.dimen.input_view_side_padding).roundToInt(),
                context.resources.getDimension(R.dimen.input_view_vertical_padding).roundToInt(),
                context.resources.getDimension(R.dimen.input_view_side_padding).roundToInt(),
                context.resources.getDimension(R.dimen.input_view_vertical_padding).roundToInt()
            )
    }

    /**
     * Does nothing unless a background is enabled and no error is shown, so the orange error frame
     * is never replaced by a focus frame.
     */
    private fun updateBackground(hasFocus: Boolean) {
        if (backgroundEnabled && isVisibleError.not()) {
            findViewById<FrameLayout>(R.id.frameLayout)
                .background = ContextCompat.getDrawable(
                context,
                when {
                    hasFocus -> R.drawable.rectangle_corners_14_stroke_black_10
                    else -> R.drawable.rectangle_corners_14_black_5
                }
            )
        }
    }

    /**
     * The error frame wins over the enabled background, which wins over the plain fill; for
     * example, an error with backgroundEnabled still yields the orange stroke.
     */
    private fun resolveBackground(): Drawable? {
        return when {
            isVisibleError -> ContextCompat.getDrawable(
                context,
                R.drawable.rectangle_corners_14_stroke_orange
            )
            backgroundEnabled -> ContextCompat.getDrawable(
                context,
                R.drawable.rectangle_corners_14_stroke_black_10
            )
            else -> ContextCompat.getDrawable(
                context,
                R.drawable.rectangle_corners_14_black_5
            )
        }
    }

    /**
     * Does not repaint at once; the new background appears on the next focus change or error-flag
     * assignment.
     */
    fun enableBackground() {
        backgroundEnabled = true
    }

    /**
     * The end icon click also reaches this listener, because init routes it through callOnClick on
     * this view.
     */
    fun setValueClickListener(listener: OnClickListener) {
        setOnClickListener(listener)
        findViewById<TextInputEditText>(R.id.valueEditText).setOnClickListener(listener)
    }

    /**
     * pos must lie within the current text length, because setSelection throws otherwise.
     */
    fun setCursorPosition(pos: Int) {
        findViewById<TextInputEditText>(R.id.valueEditText).setSelection(pos)
    }

    fun setEditEnabled(editEnabled: Boolean) {
        setEditEnabled = editEnabled
    }

    fun setInputText(text: String) {
        this.text = text
    }

    /**
     * Passing null only detaches the watcher set earlier through this method.
     */
    fun setValueTextWatcher(textWatcher: TextWatcher?) {
        this.textWatcher = textWatcher
    }

    fun setErrorVisible(visibleError: Boolean) {
        this.isVisibleError = visibleError
    }

    /**
     * Each call adds another watcher that is never removed, and it fires after programmatic
     * setText as well as after typing.
     */
    fun addTextChangeListener(onTextChanged: (String) -> Unit) {
        findViewById<TextInputEditText>(R.id.valueEditText).addTextChangedListener(
            TextChangedAdapter(onTextChanged)
        )
    }

    fun getErrorText(): String = error

    @Suppress("unused")
    fun getInputText(): String = text

    fun isErrorVisible(): Boolean = isVisibleError

    /**
     * A later setInputText hides the label again and replaces the placeholder space.
     */
    fun setEllipsizedValue(text: String) {
        this.ellipsizedText = text
    }

    fun setErrorText(error: String) {
        this.error = error
    }

    fun setErrorTextRes(errorRes: Int) {
        this.errorRes = errorRes
    }

    fun setInputFilters(filters: Array<InputFilter>) {
        this.filters = filters
    }

    // Editing is toggled through focusability; the soft input type is cleared while it is off.
    private inner class FocusableDelegate(
        initial: Boolean,
        private val view: InputTextLayoutView
    ) : ObservableProperty<Boolean>(initial) {
        /**
         * TYPE_NULL keeps the soft keyboard from opening for the field; re-enabling restores the
         * type read from the attributes.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean
        ) {
            val focusableFlag = newValue
            val currentView = view.findViewById<TextInputEditText>(R.id.valueEditText)

            currentView.isFocusable = focusableFlag
            currentView.inputType = if (focusableFlag) view.editInputType else InputType.TYPE_NULL
        }
    }

    private fun updateEndIconVisibility(value: Boolean) {
        // The safe call only skips the update if the layout child cannot be found.
        findViewById<TextInputLayout>(R.id.valueTextInputLayout)?.setEndIconVisible(value)
    }

    /**
     * Syncs the error label, box stroke, text colour, end icon and right padding with
     * isVisibleError, all only when the error icon attribute is enabled.
     */
    @Suppress("Deprecation")
    private fun updateErrorState() {
        if (errorIconEnabled.not()) return
        val hasError = isErrorVisible()
        findViewById<TextView>(R.id.errorTextView).visibility = if (hasError) View.VISIBLE else View.GONE
        findViewById<TextInputLayout>(R.id.valueTextInputLayout).setBoxStrokeColorStateList(
            ColorStateList.valueOf(
                if (hasError) {
                    strokeColor
                } else {
                    normalStrokeColor
                }
            )
        )
        @Suppress("Deprecation")
        findViewById<TextInputEditText>(R.id.valueEditText).setTextColor(
            if (hasError) {
                strokeColor
            } else {
                focusedTextColor
            }
        )
        // This hides the end icon whenever the error clears, whatever isEndIconVisible holds.
        findViewById<TextInputLayout>(R.id.valueTextInputLayout).setEndIconVisible(
            hasError
        )
        // The right padding drops to zero while an error shows and goes back to the side padding
        // when it clears; left, top and bottom stay as they are.
        if (hasError) {
            findViewById<FrameLayout>(R.id.frameLayout).setPadding(
                findViewById<FrameLayout>(R.id.frameLayout).paddingLeft,
                findViewById<FrameLayout>(R.id.frameLayout).paddingTop,
                0,
                findViewById<FrameLayout>(R.id.frameLayout).paddingBottom
            )
        } else {
            findViewById<FrameLayout>(R.id.frameLayout).setPadding(
                findViewById<FrameLayout>(R.id.frameLayout).paddingLeft,
                findViewById<FrameLayout>(R.id.frameLayout).paddingTop,
                context.resources.getDimension(R.dimen.input_view_side_padding).roundToInt(),
                findViewById<FrameLayout>(R.id.frameLayout).paddingBottom
            )
        }
    }

    private inner class BackgroundDelegate(
        initial: Boolean,
        private val view: InputTextLayoutView
    ) : ObservableProperty<Boolean>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean
        ) {
            // The background must be resolved from the new flag before updateErrorState reads the
            // same flag.
            findViewById<FrameLayout>(R.id.frameLayout).background = resolveBackground()

            view.updateErrorState()
        }
    }

    private inner class EndIconDelegate(
        initial: Boolean,
        private val view: InputTextLayoutView
    ) : ObservableProperty<Boolean>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean
        ) {
            view.updateEndIconVisibility(newValue)
        }
    }

    private inner class ErrorResDelegate(
        initial: Int,
        private val view: InputTextLayoutView
    ) : ObservableProperty<Int>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int
        ) {
            // Writes the label directly, so the error property and getErrorText keep their
            // previous value.
            view.findViewById<TextView>(R.id.errorTextView).text = context.getString(newValue)
        }
    }

    /**
     * This and setFocusChangeCallback assign the same field; the Boolean returned by the callback
     * is not read by the focus handlers.
     */
    fun setFocusCallback(focusCallback: (Boolean) -> Boolean) {
        this.focusCallback = focusCallback
    }

    fun setFocusChangeCallback(focusCallback: (Boolean) -> Boolean) {
        this.focusCallback = focusCallback
    }

    fun setInputHeight(inputHeight: Int) {
        this.inputHeight = inputHeight
    }

    private inner class InputHeightDelegate(
        initial: Int,
        private val view: InputTextLayoutView
    ) : ObservableProperty<Int>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int
        ) {
            // setHeight takes pixels; the property already holds newValue here, so reading
            // inputHeight gives the new height.
            view.findViewById<TextInputEditText>(R.id.valueEditText)
                .setHeight(inputHeight)
        }
    }

    private inner class LinesDelegate(
        initial: Int,
        private val view: InputTextLayoutView
    ) : ObservableProperty<Int>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int
        ) {
            view.findViewById<TextInputEditText>(R.id.valueEditText)
                .apply {
                    minLines = newValue
                    maxLines = newValue
                }
        }
    }

    /**
     * Only afterTextChanged reports; a null Editable reaches the listener as the string "null"
     * through Kotlin's nullable toString.
     */
    private inner class TextChangedAdapter(
        private val listener: (String) -> Unit
    ) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Receives the full text after each change, not just the changed range.
         */
        override fun afterTextChanged(s: Editable?) {
            listener(s.toString())
        }
    }

    fun setThreeLines() {
        lines = 3
    }

    private inner class FiltersDelegate(
        initial: Array<InputFilter>,
        private val view: InputTextLayoutView
    ) : ObservableProperty<Array<InputFilter>>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Array<InputFilter>,
            newValue: Array<InputFilter>
        ) {
            // Replaces any filters set earlier, including those from the layout XML.
            view.findViewById<TextInputEditText>(R.id.valueEditText).filters = newValue
        }
    }

    init {
        // Inflates the children into this view, which every later findViewById and delegate
        // depends on.
        View.inflate(
            getContext(),
            R.layout.view_input_text_layout,
            this
        )

        orientation = VERTICAL

        findViewById<TextInputLayout>(R.id.valueTextInputLayout).apply {
            // The hint label is styled and coloured once here, with its animation turned off.
            setHintTextAppearance(R.style.Text_Caption2_Regular)
            setHintTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        ru.sysavik.client.network.R.color.black_30
                    )
                )
            )
        }.setHintAnimationEnabled(false)

        // Attributes are read by position in R.styleable.InputTextLayoutView, so each index must
        // match that array's order.
        val attributes = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.InputTextLayoutView
        )

        hint = attributes.getString(1) ?: ""

        findViewById<TextInputLayout>(R.id.valueTextInputLayout).apply {
            placeholderText = attributes.getString(8) ?: ""
        }

        // Kept so that re-enabling editing can restore this type after TYPE_NULL.
        editInputType = attributes.getInt(2, InputType.TYPE_CLASS_TEXT)

        // Attribute 4 colours the error label and, during an error, the stroke and the entered
        // text.
        strokeColor = attributes.getColor(
            4,
            normalStrokeColor
        )

        val endIcon = attributes.getDrawable(5)

        @Suppress("Deprecation")
        val errorTextSize = attributes.getDimension(
            7,
            resources.getDimension(R.dimen.input_view_error_text_size)
        )

        centeredText = attributes.getBoolean(
            9,
            true
        )

        errorIconEnabled = attributes.getBoolean(
            6,
            false
        )

        // With no attribute, the text keeps the same colour on blur as on focus.
        unfocusedTextColor = attributes.getColor(
            10,
            focusedTextColor
        )

        val imeOptions = attributes.getInt(
            3,
            EditorInfo.IME_ACTION_DONE
        )

        val enabled = attributes.getBoolean(
            0,
            true
        )

        @Suppress("Deprecation")
        findViewById<TextView>(R.id.errorTextView).apply {
            setTextColor(strokeColor)
            // getDimension returns pixels and textSize takes scaled pixels, so 24 px at a system
            // density of 2.0 becomes 12.
            textSize = errorTextSize / Resources.getSystem().displayMetrics.density
        }

        findViewById<TextInputLayout>(R.id.valueTextInputLayout).apply {
            // Lets a tap on the end icon fire the click listener set on this view.
            setEndIconOnClickListener {
                this@InputTextLayoutView.callOnClick()
            }
            this.endIconDrawable = endIcon
        }

        findViewById<TextInputEditText>(R.id.valueEditText).inputType = editInputType
        findViewById<TextInputEditText>(R.id.valueEditText).imeOptions = imeOptions
        findViewById<TextInputEditText>(R.id.valueEditText).isEnabled = enabled

        // The floating hint label exists only in the centered mode.
        findViewById<TextInputLayout>(R.id.valueTextInputLayout).isHintEnabled = centeredText

        if (centeredText) {
            findViewById<TextInputEditText>(R.id.valueEditText).apply {
                onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
                    onValueFocusChanged(view, hasFocus)
                }
                // In the centered mode, init attaches InputLayoutTextWatcher with the edit text
                // and this view.
                addTextChangedListener(InputLayoutTextWatcher(this, this@InputTextLayoutView))
            }
        } else {
            applyVerticalPadding()

            findViewById<TextInputEditText>(R.id.valueEditText).apply {
                onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
                    onEditFocusChanged(view, hasFocus)
                }
                addTextChangedListener(EmptyTextWatcher())
                gravity = Gravity.CENTER_VERTICAL
            }
        }

        // Must follow every attribute read, because the TypedArray cannot be used after recycling.
        attributes.recycle()
    }

    /**
     * Focus handler for the non-centered mode: focus gain restores the normal look and clears any
     * error; blur with text hides the keyboard and switches to the unfocused colour.
     */
    private fun TextInputEditText.onEditFocusChanged(
        view: View?,
        hasFocus: Boolean
    ) {
        focusChangeListener.invoke(view!!, hasFocus)
        if (hasFocus) {
            findActivity()?.showKeyboard(view)
            findViewById<TextInputEditText>(R.id.valueEditText).setTextColor(focusedTextColor)
            // Must come before updateBackground, which skips while an error shows, and before the
            // end icon restore, because updateErrorState hides the icon here.
            isVisibleError = false
            val current = isEndIconVisible
            // Qualified with the outer view because, inside this extension, findViewById searches
            // only the edit text itself and would not find the layout.
            this@InputTextLayoutView.findViewById<TextInputLayout>(R.id.valueTextInputLayout)?.setEndIconVisible(
                current
            )
            focusCallback.invoke(hasFocus)
            updateBackground(hasFocus = true)
        } else {
            val textNullOrEmpty = findViewById<TextInputEditText>(R.id.valueEditText).text.isNullOrEmpty()
            // An empty blur returns early, so focusCallback(false) and the unfocused colour are
            // skipped.
            if (textNullOrEmpty) {
                isVisibleError = false
                findActivity()?.hideKeyboard(null)
                updateBackground(hasFocus = false)
                return
            }
            if (!hasFocus) {
                findActivity()?.hideKeyboard(null)
                findViewById<TextInputEditText>(R.id.valueEditText).setTextColor(unfocusedTextColor)
                focusCallback.invoke(hasFocus)
                updateBackground(hasFocus = false)
            }
        }
    }

    /**
     * Focus handler for the centered mode: focus gain uses vertical padding, and an empty blur
     * collapses to compact padding and clears the error.
     */
    private fun TextInputEditText.onValueFocusChanged(
        view: View?,
        hasFocus: Boolean
    ) {
        focusChangeListener.invoke(view!!, hasFocus)
        if (hasFocus) {
            applyVerticalPadding()
            findActivity()?.showKeyboard(view)
            focusCallback.invoke(hasFocus)

            updateBackground(hasFocus = true)
        } else {
            // Inside this extension the lookup resolves on the edit text, which matches its own id
            // and returns itself.
            val textNullOrEmpty = findViewById<TextInputEditText>(R.id.valueEditText).text.isNullOrEmpty()
            if (textNullOrEmpty) {
                applyCompactPadding()
                isVisibleError = false
                findActivity()?.hideKeyboard(null)
                updateBackground(hasFocus = false)
                return
            }
            // A blur with text keeps the vertical padding and the current colours, and this branch
            // does not hide the keyboard.
            if (!hasFocus) {
                focusCallback.invoke(hasFocus)
                updateBackground(hasFocus = false)
            }
        }
    }

    /**
     * Sets the first frame background; with no error and no enabled background this is the plain
     * fill.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<FrameLayout>(R.id.frameLayout).background =
            resolveBackground()
    }

    /**
     * Declared after init, so this default is assigned only once init has run; init does not set
     * it.
     */
    private var focusCallback: (Boolean) -> Boolean = { false }

    /**
     * The request or clear runs later on the UI thread's queue, and then triggers the focus
     * handler chosen in init.
     */
    fun postFocusChange(flag: Boolean) {
        val view = findViewById<TextInputEditText>(R.id.valueEditText)
        view.post { if (flag) view.requestFocus() else view.clearFocus() }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        // Binds a dot-separated date mask built from all date parts to the value field.
        @JvmStatic
        fun applyDateMask(view: InputTextLayoutView) {
            val separator = DateMaskConfig.Separator.Dot
            // Both branches yield every SegmentKind in declaration order, which sets the order of
            // the pattern and mask parts.
            val parts = DateMaskConfig.SegmentKind.values().toList()
                .takeIf { it.distinct().size == DateMaskConfig.SegmentKind.values().size }
                ?: DateMaskConfig.SegmentKind.values().toList()
            // Pattern and mask are built from the same parts in the same order, so their segments
            // line up.
            val pattern = parts.map { it.patterPart }.joinToString(separator.value)
            val mask = parts.map { it.maskPart }.joinToString(separator.value)
            val config = DateMaskConfig(parts, pattern, separator, mask, 1900)
            view.findViewById<TextInputEditText>(R.id.valueEditText).bindDateMask(config)
        }
    }
}
