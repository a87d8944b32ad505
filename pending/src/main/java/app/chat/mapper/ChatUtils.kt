/*
 * Bundles chat-layer helpers in one class: a Transcoder decode that turns a GifImage resource into
 * raw bytes, plus a companion object of static helpers. The main path maps a stored MessageEntity
 * to one BaseMessageItem subclass by testing the entity's fields in a fixed order. It also builds
 * button rows and action lists whose drawables, tints and margins come from the ChatAttributes
 * singleton and from each item's position. Other helpers pick HttpException subtypes by URL, parse
 * widget JSON into a WidgetEntity, and add small Android extensions for URIs, views, TypedArray,
 * Bundle, windows and dialogs.
 */
package app.chat.mapper

import android.content.ContentResolver
import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import bytes.BytesResourceHolder
import com.appsflyer.R as AppsFlyerR
import com.calvizo.chat.data.local.db.entity.MessageEntity
import com.calvizo.chat.domain.entity.file.TypeDownloadProgress
import com.calvizo.chat.domain.entity.file.TypeFile
import com.calvizo.chat.domain.entity.message.MessageType
import com.calvizo.chat.domain.entity.message.NetworkButtonColor
import com.google.gson.Gson
import com.mikepenz.fastadapter.R as FastAdapterR
import config.ChatAttributes
import config.WidgetFactory
import contract.Contract
import di.MainComponent2
import dialog.AlertDialogBuilder
import app.entity.ActionEntity
import app.entity.ButtonEntity
import app.entity.WidgetEntity
import gif.GifImage
import app.item.ActionItem
import app.item.BaseMessageItem
import app.item.ButtonItem
import app.item.ButtonsListItem
import app.item.DefaultMessageItem
import app.item.FileMessageItem
import app.item.FileModel
import app.item.GifMessageItem
import app.item.ImageMessageItem
import app.item.InfoMessageItem
import app.item.MessageRole
import app.item.RepliedMessageModel
import app.item.TextMessageItem
import app.item.TransferMessageItem
import app.item.UnionMessageItem
import item.VisitorMessageItem
import java.util.Locale
import markdown.markdownToSpan
import model.DialogData
import options.LoadOptions
import org.json.JSONObject
import resource.ResourceHolder
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.network.R
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.express.android.R as ExpressR
import transcode.Transcoder
import util.ByteBufferUtils

/**
 * Implements both Transcoder and Contract. The only instance member is decode; every other helper
 * lives in the companion and needs no instance.
 */
class ChatUtils : Transcoder, Contract {

    /**
     * Returns a new holder over a byte copy of the GIF's buffer and leaves the incoming resource
     * as it is; options are not read.
     */
    override fun decode(resource: ResourceHolder, options: LoadOptions): ResourceHolder {
        // The cast throws ClassCastException when the holder wraps anything other than a GifImage,
        // so this transcoder only fits GIF resources.
        val buffer = resource.get() as GifImage
        val decodedPayload = ByteBufferUtils.toBytes(buffer.getBuffer())
        return BytesResourceHolder(
            decodedPayload
        )
    }


    companion object {
        /**
         * Shared instance created on the first getInstance call and kept for the life of the class
         * loader.
         */
        private var instance: ChatUtils? = null

        /**
         * Each array lists attribute ids. When one is passed to obtainStyledAttributes, the index
         * into the resulting TypedArray is the attribute's position in the array, so reordering or
         * inserting entries shifts every index a caller reads.
         */
        val SWIPE_REFRESH_SPINNER_ATTRS = intArrayOf(ExpressR.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor)
        val ORIENTATION_ATTRS = intArrayOf(android.R.attr.orientation)
        val DRAWABLE_ATTRS = intArrayOf(android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration)
        val ID_DRAWABLE_ATTRS = intArrayOf(android.R.attr.id, android.R.attr.drawable)
        val TRANSITION_ATTRS = intArrayOf(android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible)
        /**
         * Ids from the platform, AppsFlyerR, ExpressR and the network R class are mixed in one
         * array; their order alone decides the TypedArray indices.
         */
        val APP_BAR_ATTRS = intArrayOf(android.R.attr.background, android.R.attr.touchscreenBlocksFocus, android.R.attr.keyboardNavigationCluster, AppsFlyerR.attr.elevation, R.attr.expanded, R.attr.liftOnScroll, R.attr.liftOnScrollTargetViewId, R.attr.statusBarForeground)
        val SCROLL_ATTRS = intArrayOf(ExpressR.attr.layout_scrollEffect, R.attr.layout_scrollFlags, R.attr.layout_scrollInterpolator)
        val BADGE_ATTRS = intArrayOf(R.attr.backgroundColor, R.attr.badgeGravity, ExpressR.attr.badgeRadius, R.attr.badgeTextColor, ExpressR.attr.badgeWidePadding, ExpressR.attr.badgeWithTextRadius, R.attr.horizontalOffset, ExpressR.attr.horizontalOffsetWithText, R.attr.maxCharacterCount, R.attr.number, R.attr.verticalOffset, ExpressR.attr.verticalOffsetWithText)
        val PROGRESS_INDICATOR_ATTRS = intArrayOf(android.R.attr.indeterminate, R.attr.hideAnimationBehavior, R.attr.indicatorColor, R.attr.minHideDelay, R.attr.showAnimationBehavior, R.attr.showDelay, R.attr.trackColor, R.attr.trackCornerRadius, R.attr.trackThickness)
        val MIN_HEIGHT_ATTRS = intArrayOf(android.R.attr.minHeight, R.attr.itemHorizontalTranslationEnabled)
        val BOTTOM_SHEET_ATTRS = intArrayOf(android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.elevation, AppsFlyerR.attr.backgroundTint, R.attr.behavior_draggable, R.attr.behavior_expandedOffset, R.attr.behavior_fitToContents, R.attr.behavior_halfExpandedRatio, R.attr.behavior_hideable, R.attr.behavior_peekHeight, R.attr.behavior_saveFlags, R.attr.behavior_skipCollapsed, R.attr.gestureInsetBottomIgnored, ExpressR.attr.marginLeftSystemWindowInsets, ExpressR.attr.marginRightSystemWindowInsets, ExpressR.attr.marginTopSystemWindowInsets, R.attr.paddingBottomSystemWindowInsets, R.attr.paddingLeftSystemWindowInsets, R.attr.paddingRightSystemWindowInsets, R.attr.paddingTopSystemWindowInsets, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay)
        val CARD_ATTRS = intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop)
        val CHIP_ATTRS = intArrayOf(android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.checkable, R.attr.checkedIcon, R.attr.checkedIconEnabled, R.attr.checkedIconTint, R.attr.checkedIconVisible, R.attr.chipBackgroundColor, R.attr.chipCornerRadius, R.attr.chipEndPadding, R.attr.chipIcon, R.attr.chipIconEnabled, R.attr.chipIconSize, R.attr.chipIconTint, R.attr.chipIconVisible, R.attr.chipMinHeight, R.attr.chipMinTouchTargetSize, R.attr.chipStartPadding, R.attr.chipStrokeColor, R.attr.chipStrokeWidth, R.attr.chipSurfaceColor, AppsFlyerR.attr.closeIcon, R.attr.closeIconEnabled, R.attr.closeIconEndPadding, R.attr.closeIconSize, R.attr.closeIconStartPadding, R.attr.closeIconTint, R.attr.closeIconVisible, R.attr.ensureMinTouchTargetSize, R.attr.hideMotionSpec, R.attr.iconEndPadding, R.attr.iconStartPadding, R.attr.rippleColor, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay, R.attr.showMotionSpec, R.attr.textEndPadding, R.attr.textStartPadding)
        val CIRCULAR_INDICATOR_ATTRS = intArrayOf(R.attr.indicatorDirectionCircular, R.attr.indicatorInset, R.attr.indicatorSize)
        val CLOCK_FACE_ATTRS = intArrayOf(R.attr.clockFaceBackgroundColor, R.attr.clockNumberTextColor)
        val CLOCK_HAND_ATTRS = intArrayOf(R.attr.clockHandColor, R.attr.materialCircleRadius, R.attr.selectorSize)
        val COLLAPSING_TOOLBAR_ATTRS = intArrayOf(R.attr.collapsedTitleGravity, R.attr.collapsedTitleTextAppearance, ExpressR.attr.collapsedTitleTextColor, R.attr.contentScrim, R.attr.expandedTitleGravity, R.attr.expandedTitleMargin, R.attr.expandedTitleMarginBottom, R.attr.expandedTitleMarginEnd, R.attr.expandedTitleMarginStart, R.attr.expandedTitleMarginTop, R.attr.expandedTitleTextAppearance, ExpressR.attr.expandedTitleTextColor, R.attr.extraMultilineHeightEnabled, R.attr.forceApplySystemWindowInsetTop, R.attr.maxLines, R.attr.scrimAnimationDuration, R.attr.scrimVisibleHeightTrigger, R.attr.statusBarScrim, AppsFlyerR.attr.title, R.attr.titleCollapseMode, R.attr.titleEnabled, ExpressR.attr.titlePositionInterpolator, ExpressR.attr.titleTextEllipsize, R.attr.toolbarId)
        val COLLAPSE_LAYOUT_ATTRS = intArrayOf(R.attr.layout_collapseMode, R.attr.layout_collapseParallaxMultiplier)
        val AUTO_HIDE_SHRINK_ATTRS = intArrayOf(R.attr.behavior_autoHide, R.attr.behavior_autoShrink)
        val AUTO_HIDE_ATTRS = intArrayOf(R.attr.behavior_autoHide)
        val FOREGROUND_ATTRS = intArrayOf(android.R.attr.foreground, android.R.attr.foregroundGravity, R.attr.foregroundInsidePadding)
        val BACKGROUND_INSET_ATTRS = intArrayOf(R.attr.backgroundInsetBottom, R.attr.backgroundInsetEnd, R.attr.backgroundInsetStart, R.attr.backgroundInsetTop)
        val DROPDOWN_ATTRS = intArrayOf(android.R.attr.inputType, android.R.attr.popupElevation, ExpressR.attr.simpleItemLayout, ExpressR.attr.simpleItemSelectedColor, ExpressR.attr.simpleItemSelectedRippleColor, ExpressR.attr.simpleItems)
        val BUTTON_ATTRS = intArrayOf(android.R.attr.background, android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.checkable, AppsFlyerR.attr.backgroundTint, AppsFlyerR.attr.backgroundTintMode, R.attr.cornerRadius, AppsFlyerR.attr.elevation, AppsFlyerR.attr.icon, R.attr.iconGravity, R.attr.iconPadding, R.attr.iconSize, AppsFlyerR.attr.iconTint, AppsFlyerR.attr.iconTintMode, R.attr.rippleColor, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay, R.attr.strokeColor, R.attr.strokeWidth, ExpressR.attr.toggleCheckedStateOnClick)
        val TOGGLE_GROUP_ATTRS = intArrayOf(R.attr.checkedButton, R.attr.selectionRequired, R.attr.singleSelection)
        val CALENDAR_ATTRS = intArrayOf(android.R.attr.windowFullscreen, R.attr.dayInvalidStyle, R.attr.daySelectedStyle, R.attr.dayStyle, R.attr.dayTodayStyle, R.attr.nestedScrollable, R.attr.rangeFillColor, R.attr.yearSelectedStyle, R.attr.yearStyle, R.attr.yearTodayStyle)
        val MENU_ITEM_ATTRS = intArrayOf(android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, R.attr.itemFillColor, R.attr.itemShapeAppearance, R.attr.itemShapeAppearanceOverlay, R.attr.itemStrokeColor, R.attr.itemStrokeWidth, R.attr.itemTextColor)
        val CHECKABLE_CARD_ATTRS = intArrayOf(android.R.attr.checkable, R.attr.cardForegroundColor, R.attr.checkedIcon, ExpressR.attr.checkedIconGravity, R.attr.checkedIconMargin, R.attr.checkedIconSize, R.attr.checkedIconTint, R.attr.rippleColor, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay, R.attr.state_dragged, R.attr.strokeColor, R.attr.strokeWidth)
        val COMPOUND_BUTTON_ATTRS = intArrayOf(android.R.attr.button, FastAdapterR.attr.buttonCompat, ExpressR.attr.buttonIcon, ExpressR.attr.buttonIconTint, ExpressR.attr.buttonIconTintMode, AppsFlyerR.attr.buttonTint, ExpressR.attr.centerIfNoTextEnabled, ExpressR.attr.checkedState, ExpressR.attr.errorAccessibilityLabel, ExpressR.attr.errorShown, R.attr.useMaterialThemeColors)
        val COMPOUND_BUTTON_TINT_ATTRS = intArrayOf(AppsFlyerR.attr.buttonTint, R.attr.useMaterialThemeColors)
        val SHAPE_ATTRS = intArrayOf(R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay)
        val LETTER_SPACING_ATTRS = intArrayOf(android.R.attr.letterSpacing, android.R.attr.lineHeight, AppsFlyerR.attr.lineHeight)
        val LINE_HEIGHT_ATTRS = intArrayOf(android.R.attr.textAppearance, android.R.attr.lineHeight, AppsFlyerR.attr.lineHeight)
        val TOOLBAR_ATTRS = intArrayOf(ExpressR.attr.logoAdjustViewBounds, ExpressR.attr.logoScaleType, R.attr.navigationIconTint, R.attr.subtitleCentered, R.attr.titleCentered)
        val VIEW_SIZE_ATTRS = intArrayOf(android.R.attr.height, android.R.attr.width, android.R.attr.color, ExpressR.attr.marginHorizontal, R.attr.shapeAppearance)
        val BOTTOM_NAV_ATTRS = intArrayOf(AppsFlyerR.attr.backgroundTint, AppsFlyerR.attr.elevation, ExpressR.attr.itemActiveIndicatorStyle, R.attr.itemBackground, R.attr.itemIconSize, R.attr.itemIconTint, ExpressR.attr.itemPaddingBottom, ExpressR.attr.itemPaddingTop, R.attr.itemRippleColor, R.attr.itemTextAppearanceActive, R.attr.itemTextAppearanceInactive, R.attr.itemTextColor, R.attr.labelVisibilityMode, FastAdapterR.attr.menu)
        val CIRCLE_RADIUS_ATTRS = intArrayOf(R.attr.materialCircleRadius)
        val SLIDER_RANGE_ATTRS = intArrayOf(R.attr.minSeparation, R.attr.values)
        val OVERLAP_ATTRS = intArrayOf(R.attr.behavior_overlapTop)
        val CORNER_ATTRS = intArrayOf(R.attr.cornerFamily, R.attr.cornerFamilyBottomLeft, R.attr.cornerFamilyBottomRight, R.attr.cornerFamilyTopLeft, R.attr.cornerFamilyTopRight, R.attr.cornerSize, R.attr.cornerSizeBottomLeft, R.attr.cornerSizeBottomRight, R.attr.cornerSizeTopLeft, R.attr.cornerSizeTopRight)
        val MATERIAL_CARD_ATTRS = intArrayOf(R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingEnd, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingStart, R.attr.contentPaddingTop, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay, R.attr.strokeColor, R.attr.strokeWidth)
        val SLIDER_ATTRS = intArrayOf(android.R.attr.enabled, android.R.attr.value, android.R.attr.stepSize, android.R.attr.valueFrom, android.R.attr.valueTo, R.attr.haloColor, R.attr.haloRadius, R.attr.labelBehavior, R.attr.labelStyle, R.attr.thumbColor, R.attr.thumbElevation, R.attr.thumbRadius, R.attr.thumbStrokeColor, R.attr.thumbStrokeWidth, R.attr.tickColor, R.attr.tickColorActive, R.attr.tickColorInactive, R.attr.tickVisible, R.attr.trackColor, R.attr.trackColorActive, R.attr.trackColorInactive, R.attr.trackHeight)
        val SNACKBAR_ATTRS = intArrayOf(android.R.attr.maxWidth, R.attr.actionTextColorAlpha, R.attr.animationMode, R.attr.backgroundOverlayColorAlpha, AppsFlyerR.attr.backgroundTint, AppsFlyerR.attr.backgroundTintMode, AppsFlyerR.attr.elevation, R.attr.maxActionInlineWidth, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay)
        val THEME_COLOR_ATTRS = intArrayOf(R.attr.useMaterialThemeColors)
        /**
         * Laid out one per line, but it follows the same rule: position in the array is the
         * TypedArray index.
         */
        val TAB_LAYOUT_ATTRS = intArrayOf(
            R.attr.tabBackground,
            R.attr.tabContentStart,
            R.attr.tabGravity,
            R.attr.tabIconTint,
            R.attr.tabIconTintMode,
            R.attr.tabIndicator,
            R.attr.tabIndicatorAnimationDuration,
            R.attr.tabIndicatorAnimationMode,
            R.attr.tabIndicatorColor,
            R.attr.tabIndicatorFullWidth,
            R.attr.tabIndicatorGravity,
            R.attr.tabIndicatorHeight,
            R.attr.tabInlineLabel,
            R.attr.tabMaxWidth,
            R.attr.tabMinWidth,
            R.attr.tabMode,
            R.attr.tabPadding,
            R.attr.tabPaddingBottom,
            R.attr.tabPaddingEnd,
            R.attr.tabPaddingStart,
            R.attr.tabPaddingTop,
            R.attr.tabRippleColor,
            R.attr.tabSelectedTextColor,
            R.attr.tabTextAppearance,
            R.attr.tabTextColor,
            R.attr.tabUnboundedRipple
        )
        val TEXT_APPEARANCE_ATTRS = intArrayOf(android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, AppsFlyerR.attr.fontFamily, AppsFlyerR.attr.fontVariationSettings, AppsFlyerR.attr.textAllCaps, FastAdapterR.attr.textLocale)
        val TEXT_INPUT_FOCUS_ATTRS = intArrayOf(R.attr.textInputLayoutFocusedRectEnabled)
        val TEXT_INPUT_LAYOUT_ATTRS = intArrayOf(android.R.attr.enabled, android.R.attr.textColorHint, android.R.attr.maxWidth, android.R.attr.minWidth, android.R.attr.hint, android.R.attr.maxEms, android.R.attr.minEms, R.attr.boxBackgroundColor, R.attr.boxBackgroundMode, R.attr.boxCollapsedPaddingTop, R.attr.boxCornerRadiusBottomEnd, R.attr.boxCornerRadiusBottomStart, R.attr.boxCornerRadiusTopEnd, R.attr.boxCornerRadiusTopStart, R.attr.boxStrokeColor, R.attr.boxStrokeErrorColor, R.attr.boxStrokeWidth, R.attr.boxStrokeWidthFocused, R.attr.counterEnabled, R.attr.counterMaxLength, R.attr.counterOverflowTextAppearance, R.attr.counterOverflowTextColor, R.attr.counterTextAppearance, R.attr.counterTextColor, R.attr.endIconCheckable, R.attr.endIconContentDescription, R.attr.endIconDrawable, R.attr.endIconMode, R.attr.endIconTint, R.attr.endIconTintMode, R.attr.errorContentDescription, R.attr.errorEnabled, R.attr.errorIconDrawable, R.attr.errorIconTint, R.attr.errorIconTintMode, R.attr.errorTextAppearance, R.attr.errorTextColor, R.attr.expandedHintEnabled, R.attr.helperText, R.attr.helperTextEnabled, R.attr.helperTextTextAppearance, R.attr.helperTextTextColor, R.attr.hintAnimationEnabled, R.attr.hintEnabled, R.attr.hintTextAppearance, R.attr.hintTextColor, R.attr.passwordToggleContentDescription, R.attr.passwordToggleDrawable, R.attr.passwordToggleEnabled, R.attr.passwordToggleTint, R.attr.passwordToggleTintMode, R.attr.placeholderText, R.attr.placeholderTextAppearance, R.attr.placeholderTextColor, R.attr.prefixText, R.attr.prefixTextAppearance, R.attr.prefixTextColor, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay, R.attr.startIconCheckable, R.attr.startIconContentDescription, R.attr.startIconDrawable, R.attr.startIconTint, R.attr.startIconTintMode, R.attr.suffixText, R.attr.suffixTextAppearance, R.attr.suffixTextColor)
        val TEXT_APPEARANCE_ENFORCE_ATTRS = intArrayOf(android.R.attr.textAppearance, R.attr.enforceMaterialTheme, R.attr.enforceTextAppearance)
        val TEXT_VIEW_ATTRS = intArrayOf(android.R.attr.textAppearance, android.R.attr.textColor, android.R.attr.padding, android.R.attr.layout_margin, android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.text, AppsFlyerR.attr.backgroundTint)


        @JvmStatic
        fun getInstance(): ChatUtils {
            // Creates the instance lazily on the first call; every later call returns the same
            // object.
            if (instance == null) {
                instance = ChatUtils()
            }
            // The non-null assertion holds because the branch above has just assigned the field if
            // it was empty.
            return instance!!
        }

        /**
         * True only for content-scheme URIs whose authority is the MediaStore authority; a null
         * uri gives false because the scheme comparison fails on null.
         */
        fun isMediaUri(uri: Uri?): Boolean {
            return ContentResolver.SCHEME_CONTENT == uri?.scheme && MediaStore.AUTHORITY == uri.authority
        }

        fun isImageUri(uri: Uri?): Boolean {
            // The !! cannot throw here, because isMediaUri returns true only for a non-null uri.
            // Any media URI without a "video" path segment counts as an image.
            return isMediaUri(uri) && !uri!!.pathSegments.contains("video")
        }

        fun isVideoUri(uri: Uri?): Boolean {
            // Matches an exact "video" path segment, not a substring, so a segment such as
            // "videos" does not count.
            return isMediaUri(uri) && uri!!.pathSegments.contains("video")
        }

        /**
         * A url containing "/order/create" yields CreateOrderInternalException; any other url,
         * including null (the safe call gives null, which is not true), yields InternalError.
         */
        fun getInternalError(url: String?, message: String): HttpException {
            val error = if (url?.contains("/order/create") == true) {
                HttpException.CreateOrderInternalException(message)
            } else {
                HttpException.InternalError(message)
            }
            return error
        }

        /**
         * Only the order-creation url gets its own server exception; every other url, including
         * null, maps to InternalError rather than a separate server type.
         */
        fun getServerError(url: String?, message: String): HttpException {
            val error = if (url?.contains("/order/create") == true) {
                HttpException.CreateOrderServerException(message)
            } else {
                HttpException.InternalError(message)
            }
            return error
        }

        /**
         * For example, ".../order/create?x=1" yields ProductNotAvailableForOrderException, while
         * ".../cart" or null yields Unprocessable.
         */
        fun getUnprocessableError(url: String?, message: String): HttpException {
            val error = if (url?.contains("/order/create") == true) {
                HttpException.ProductNotAvailableForOrderException(message)
            } else {
                HttpException.Unprocessable(message)
            }
            return error
        }

        /**
         * Branches are tested in order and the first match wins, so their order matters. The fixed
         * m() checks (transfer, info, visitor) come first. Then text with a null g() becomes a
         * text item, empty text with f() IMAGE, GIF or FILE becomes a file-like item, and
         * non-empty text with non-empty g() and d() and a non-null f() becomes a union item.
         * Anything else becomes a DefaultMessageItem. A message with non-empty l() but an empty
         * d() therefore falls through to the default.
         */
        fun mapMessage(localMessage: MessageEntity, context: Context): BaseMessageItem {
            val baseMessageItem: BaseMessageItem
            // This branch looks only at m(); whatever l() or the file fields hold, a transfer
            // value always produces a TransferMessageItem.
            if (localMessage.m() == MessageType.TRANSFER_TO_OPERATOR.valueType) {
                val uin = localMessage.j()
                val timeStamp = localMessage.C()
                // When I() is true the name is o(), falling back to the literal "Бот" when o() is
                // null; when I() is false the literal "Вы" is used. The same rule picks the name
                // in every later branch.
                val cachedOperatorName = if (localMessage.I()) {
                    localMessage.o() ?: "Бот"
                } else "Вы"

                baseMessageItem = TransferMessageItem(uin, timeStamp, cachedOperatorName, localMessage.p())
            } else if (localMessage.l() != null && localMessage.m() == MessageType.INFO_MESSAGE.valueType) {
                // Reached only when l() is non-null and m() equals the info value. The text is
                // always rendered with false as the first markdownToSpan argument, whatever I()
                // holds.
                baseMessageItem = InfoMessageItem(localMessage.j(),
                    localMessage.l()!!.markdownToSpan(false, localMessage.B(), context),
                    localMessage.C())
            } else if (localMessage.E() != null && localMessage.m() == MessageType.VISITOR_MESSAGE.valueType) {
                // Requires E() to be non-null, but l() may be null here, so the visitor item can
                // get null text. Unlike the other branches, the name always comes from o() or
                // "Бот", without checking I().
                baseMessageItem = VisitorMessageItem(localMessage.j(),
                    localMessage.l()?.markdownToSpan(false, localMessage.B(), context),
                    localMessage.E()!!.c(),
                    localMessage.E()!!.b(),
                    localMessage.C(),
                    localMessage.o() ?: "Бот",
                    localMessage.p(),
                    MessageType.getMessageTypeByValueType(localMessage.m()))
            } else if (!localMessage.l().isNullOrEmpty() && localMessage.g() == null) {
                // The reply block is shown only when it has text or a complete file
                val repliedMessage = if (localMessage.y() != null) {
                    // Reply text comes from z() with !I() and A(), whereas the main text below
                    // uses B().
                    val repliedText = localMessage.z()
                        ?.markdownToSpan(!localMessage.I(), localMessage.A(), context)
                    // The reply gets a FileModel only when w(), v() and t() are all non-null,
                    // which is why the !! on them below cannot throw.
                    val isRepliedFileMissing = localMessage.w() == null || localMessage.v() == null || localMessage.t() == null
                    // For example, a null z() together with a null t() produces no reply model at
                    // all, even if y() is set.
                    if (repliedText != null || !isRepliedFileMissing) {
                        // The boolean built from f(), i() and F() is true only for IMAGE or GIF
                        // files that lack i() or F(); a FILE-type reply always gets false.
                        RepliedMessageModel(
                            localMessage.y()!!,
                            repliedText,
                            if (isRepliedFileMissing) null else FileModel(
                                localMessage.w()!!,
                                localMessage.t()!!,
                                localMessage.u(),
                                localMessage.s(),
                                localMessage.x(),
                                listOf(TypeFile.IMAGE, TypeFile.GIF).contains(localMessage.f()) &&
                                        (localMessage.i() == null || localMessage.F() == null),
                                localMessage.v(),
                                localMessage.r() ?: TypeDownloadProgress.NOT_DOWNLOADED
                            )
                        )
                    } else null
                } else null
                // Reached only when l() is non-empty and g() is null. Actions and button rows are
                // mapped only if a() and k()?.buttons are non-null, and each mapper turns an empty
                // list into null.
                baseMessageItem = TextMessageItem(localMessage.j(),
                    if (localMessage.I()) {
                        // I() alone decides the role: true gives OPERATOR, false gives USER. Every
                        // branch below follows the same rule.
                        MessageRole.OPERATOR
                    } else {
                        MessageRole.USER
                    },
                    localMessage.l()!!.markdownToSpan(!localMessage.I(), localMessage.B(), context),
                    localMessage.a()?.mapActions(),
                    localMessage.G(),
                    localMessage.k()?.buttons?.mapButtonRows(),
                    localMessage.H(),
                    repliedMessage,
                    localMessage.C(),
                    if (localMessage.I()) {
                        localMessage.o() ?: "Бот"
                    } else {
                        "Вы"
                    },
                    if (localMessage.I()) {
                        // p() is passed only for operator messages; user messages always get null
                        // here and in every later branch.
                        localMessage.p()
                    } else null,
                    MessageType.getMessageTypeByValueType(localMessage.m()))
            } else if (localMessage.l().isNullOrEmpty() && localMessage.f() == TypeFile.IMAGE) {
                // d() falls back to an empty string. The last FileModel flag is true when either
                // i() or F() is null; for example, i() set and F() null gives true.
                baseMessageItem = ImageMessageItem(
                    localMessage.j(),
                    if (localMessage.I()) {
                        MessageRole.OPERATOR
                    } else {
                        MessageRole.USER
                    },
                    FileModel(
                        localMessage.g()!!,
                        localMessage.d() ?: "",
                        localMessage.e(),
                        localMessage.i(),
                        localMessage.F(),
                        localMessage.i() == null || localMessage.F() == null
                    ),
                    localMessage.C(),
                    if (localMessage.I()) {
                        localMessage.o() ?: "Бот"
                    } else {
                        "Вы"
                    },
                    if (localMessage.I()) {
                        localMessage.p()
                    } else null,
                    MessageType.getMessageTypeByValueType(localMessage.m()))
            } else if (localMessage.l().isNullOrEmpty() && localMessage.f() == TypeFile.GIF) {
                baseMessageItem = GifMessageItem(
                    localMessage.j(),
                    if (localMessage.I()) {
                        MessageRole.OPERATOR
                    } else {
                        MessageRole.USER
                    },
                    FileModel(
                        localMessage.g()!!,
                        localMessage.d() ?: "",
                        localMessage.e(),
                        localMessage.i(),
                        localMessage.F(),
                        localMessage.i() == null || localMessage.F() == null
                    ),
                    localMessage.C(),
                    if (localMessage.I()) {
                        localMessage.o() ?: "Бот"
                    } else {
                        "Вы"
                    },
                    if (localMessage.I()) {
                        localMessage.p()
                    } else null,
                    MessageType.getMessageTypeByValueType(localMessage.m())
                )
            } else if (localMessage.l().isNullOrEmpty() && localMessage.f() == TypeFile.FILE) {
                baseMessageItem = FileMessageItem(
                    localMessage.j(),
                    if (localMessage.I()) {
                        MessageRole.OPERATOR
                    } else {
                        MessageRole.USER
                    },
                    FileModel(
                        localMessage.g()!!,
                        localMessage.d() ?: "",
                        localMessage.e(),
                        downloadLocalId = localMessage.c() ?: TypeDownloadProgress.NOT_DOWNLOADED,
                    ),
                    localMessage.C(),
                    if (localMessage.I()) {
                        localMessage.o() ?: "Бот"
                    } else {
                        "Вы"
                    },
                    if (localMessage.I()) {
                        localMessage.p()
                    } else null,
                    MessageType.getMessageTypeByValueType(localMessage.m())
                )
            } else if (!localMessage.l().isNullOrEmpty() && !localMessage.g().isNullOrEmpty()
                && !localMessage.d().isNullOrEmpty() && localMessage.f() != null) {
                // Combines the text handling of the text branch with a FileModel. Its flag is true
                // only when f() is IMAGE or GIF and i() or F() is null, so a FILE attachment
                // always gets false.
                baseMessageItem = UnionMessageItem(localMessage.j(),
                    if (localMessage.I()) {
                        MessageRole.OPERATOR
                    } else {
                        MessageRole.USER
                    },
                    localMessage.l()!!.markdownToSpan(!localMessage.I(), localMessage.B(), context),
                    localMessage.a()?.mapActions(),
                    localMessage.G(),
                    localMessage.k()?.buttons?.mapButtonRows(),
                    localMessage.H(),
                    FileModel(
                        localMessage.g()!!,
                        localMessage.d() ?: "",
                        localMessage.e(),
                        localMessage.i(),
                        localMessage.F(),
                        listOf(TypeFile.IMAGE, TypeFile.GIF).contains(localMessage.f()) &&
                                (localMessage.i() == null || localMessage.F() == null),
                        localMessage.f(),
                        localMessage.c() ?: TypeDownloadProgress.NOT_DOWNLOADED
                    ),
                    localMessage.C(),
                    if (localMessage.I()) {
                        localMessage.o() ?: "Бот"
                    } else {
                        "Вы"
                    },
                    if (localMessage.I()) {
                        localMessage.p()
                    } else null,
                    MessageType.getMessageTypeByValueType(localMessage.m())
                )
            } else {
                // Fallback for every combination no branch above matched, for example empty l()
                // with a null f(); only the j() and C() values are kept.
                val uin = localMessage.j()
                val timeStamp = localMessage.C()

                return DefaultMessageItem(uin, timeStamp)
            }

            return baseMessageItem
        }

        /**
         * Turns each inner list into one ButtonsListItem. An empty outer list gives null rather
         * than an empty list; an empty inner row gives an empty ButtonsListItem.
         */
        fun List<List<ButtonEntity>>.mapButtonRows(): ArrayList<ButtonsListItem>? {
            if (isEmpty()) {
                return null
            }

            // rowIndex and this.size refer to the outer list of rows, while index and row.size
            // refer to the buttons in the current row; margins depend on both.
            return mapIndexed { rowIndex, row ->
                ButtonsListItem(row.mapIndexed { index, button ->
                    ButtonItem(
                        uin = button.buttonId,
                        text = button.title,
                        action = button.action,
                        typeOperation = button.typeOperation,
                        isSelected = button.isSelected,
                        url = button.image?.url,
                        emoji = button.imageEmoji,
                        backgroundDrawable = when {
                            // Background is chosen by the color and isSelected pair. Colors other
                            // than PRIMARY, SECONDARY and NEGATIVE fall through to the default
                            // selected or unselected background.
                            button.color == NetworkButtonColor.PRIMARY && button.isSelected -> {
                                ChatAttributes.getInstance().primarySelectedButtonBackground()
                            }
                            button.color == NetworkButtonColor.SECONDARY && button.isSelected -> {
                                ChatAttributes.getInstance().secondarySelectedButtonBackground()
                            }
                            button.color == NetworkButtonColor.NEGATIVE && button.isSelected -> {
                                ChatAttributes.getInstance().negativeSelectedButtonBackground()
                            }
                            button.color == NetworkButtonColor.PRIMARY && !button.isSelected -> {
                                ChatAttributes.getInstance().primaryButtonBackground()
                            }
                            button.color == NetworkButtonColor.SECONDARY && !button.isSelected -> {
                                ChatAttributes.getInstance().secondaryButtonBackground()
                            }
                            button.color == NetworkButtonColor.NEGATIVE && !button.isSelected -> {
                                ChatAttributes.getInstance().negativeButtonBackground()
                            }
                            // Reached only when the color matched none of the three named values,
                            // so the default pair covers any other color.
                            button.isSelected -> {
                                ChatAttributes.getInstance().defaultSelectedButtonBackground()
                            }
                            else -> {
                                ChatAttributes.getInstance().defaultButtonBackground()
                            }
                        },
                        tintColor = when {
                            // Tint follows exactly the same color and selection table as the
                            // background above, so the two always come from the same style family.
                            button.color == NetworkButtonColor.PRIMARY && button.isSelected -> {
                                ChatAttributes.getInstance().primarySelectedButtonTint()
                            }
                            button.color == NetworkButtonColor.SECONDARY && button.isSelected -> {
                                ChatAttributes.getInstance().secondarySelectedButtonTint()
                            }
                            button.color == NetworkButtonColor.NEGATIVE && button.isSelected -> {
                                ChatAttributes.getInstance().negativeSelectedButtonTint()
                            }
                            button.color == NetworkButtonColor.PRIMARY && !button.isSelected -> {
                                ChatAttributes.getInstance().primaryButtonTint()
                            }
                            button.color == NetworkButtonColor.SECONDARY && !button.isSelected -> {
                                ChatAttributes.getInstance().secondaryButtonTint()
                            }
                            button.color == NetworkButtonColor.NEGATIVE && !button.isSelected -> {
                                ChatAttributes.getInstance().negativeButtonTint()
                            }
                            button.isSelected -> {
                                ChatAttributes.getInstance().defaultSelectedButtonTint()
                            }
                            else -> {
                                ChatAttributes.getInstance().defaultButtonTint()
                            }
                        },
                        childWidth = ((ChatAttributes.getInstance().buttonsRowWidth() - ChatAttributes.getInstance().horizontalButtonSpacing() * (row.size - 1))
                            / row.size).toInt(),
                        startMargin = if (index == 0) 0 else (ChatAttributes.getInstance().horizontalButtonSpacing() / 2).toInt(),
                        endMargin = if (index == row.size - 1) 0 else (ChatAttributes.getInstance().horizontalButtonSpacing() / 2).toInt(),

                        topMargin = if (rowIndex == 0) 0 else (ChatAttributes.getInstance().verticalButtonSpacing() / 2).toInt(),
                        bottomMargin = if (rowIndex == this.size - 1) 0
                        else (ChatAttributes.getInstance().verticalButtonSpacing() / 2).toInt(),
                    )
                })
            } as ArrayList<ButtonsListItem>
        }

        /**
         * Picks a background drawable by position so a list of actions looks like one grouped
         * block; an empty list gives null.
         */
        fun List<ActionEntity>.mapActions(): ArrayList<ActionItem>? {
            if (isEmpty()) {
                return null
            }

            return mapIndexed { index, action ->
                ActionItem(action.actionId, when {
                    // A single action is checked first, so it gets the single-item drawable rather
                    // than the top one. With three actions the order is top, middle, bottom.
                    size == 1 -> {
                        ExpressR.drawable.com_calvizo_chat_background_single_item_action
                    }
                    index == 0 -> {
                        ExpressR.drawable.com_calvizo_chat_background_top_item_action
                    }
                    index == this.size - 1 -> {
                        ExpressR.drawable.com_calvizo_chat_background_bottom_item_action
                    }
                    else -> {
                        ExpressR.drawable.com_calvizo_chat_background_item_action
                    }
                }, action.actionText, action.isSelected)
            } as ArrayList<ActionItem>
        }

        /**
         * Requires the fragment to be attached to an activity, since requireActivity throws
         * otherwise, and the application must implement AppProviderHolder or the cast fails. A
         * component is built through MainComponent2.create on every call.
         */
        fun Fragment.getAppComponent(): MainComponent2 {
            val application = requireActivity().application
            return MainComponent2.create((application as AppProviderHolder).getAppProvider())
        }

        /**
         * Returns null for null input or when "id", "widgetId" or "payload" is absent. The JSONObject
         * constructor sits outside the try, so malformed JSON throws JSONException instead of
         * returning null.
         */
        fun parseWidgetMessage(actionContext: String?): WidgetEntity? {
            if (actionContext != null) {
                // A malformed string throws here, before any of the null-returning checks run.
                val jsonObject = JSONObject(actionContext)
                // Both "id" and "widgetId" must be present even though only "widgetId" is read
                // later.
                if (!jsonObject.has(KEY_ID) || !jsonObject.has(KEY_WIDGET_ID)) {
                    return null
                }
                if (!jsonObject.has(KEY_PAYLOAD)) {
                    return null
                }

                // The widget id is read from "widgetId", not from "id" checked above.
                // Its presence is checked above, so JSONObject.get does not throw here.
                val widgetId = jsonObject.get(KEY_WIDGET_ID).toString()
                // A missing "description" becomes an empty string instead of causing a null
                // result.
                val widgetDescription = if (jsonObject.has(KEY_DESCRIPTION)) {
                    jsonObject.get(KEY_DESCRIPTION).toString()
                } else {
                    ""
                }
                // Every failure from here on, including a failed cast or a failure in gson.b, is
                // caught and turned into a null result.
                return try {
                    val gson = Gson()
                    val payloadString = jsonObject.get(KEY_PAYLOAD).toString()
                    // The widget factory is asked for a class for this widgetId. If it returns
                    // null, the payload is read as a HashMap class instead; a returned value that
                    // is not a Class throws ClassCastException, which the catch below absorbs.
                    val payloadMapClass = (WidgetFactory.getWidgetMessageDataClass().invoke(widgetId) as Class<*>?)
                        ?: HashMap<String, String>()::class.java
                    val payload = gson.b(payloadMapClass, payloadString)
                    WidgetEntity(widgetId, widgetDescription, payload)
                } catch (e: Exception) {
                    null
                }
            }
            // Reached only for a null actionContext; every non-null path returns or throws above.
            return null
        }

        /**
         * Named like a class but is a function: it forwards its six arguments in the same order to
         * the constructor of the stories SubStoriesData type and returns that object.
         */
        fun SubStoriesData(
            id: Int,
            storyLink: String,
            storyType: String,
            storyImageUrl: String,
            storyVideoUrl: String,
            storyText: String
        )
                = ru.sysavik.client.entity.stories.SubStoriesData(
            id,
            storyLink,
            storyType,
            storyImageUrl,
            storyVideoUrl,
            storyText
        )

        /**
         * Searches the direct children in order, each through findViewById, which matches the
         * child itself or any descendant. The receiver's own id is never matched, and a view that
         * is not a ViewGroup always gives null.
         */
        fun View.findChildViewById(id: Int): View? {
            if (this !is ViewGroup) return null
            for (index in 0 until childCount) {
                // Returns the first match, so when several descendants share the id, the one under
                // the lowest-indexed child wins.
                getChildAt(index).findViewById<View?>(id)?.also { return it }
            }
            return null
        }

        /** @throws IllegalArgumentException if [value] is less than [from] or greater than [to] */
        fun checkRange(value: Long, from: Long, to: Long, name: String) {
            when {
                value < from -> {
                    throw IllegalArgumentException(String.format(Locale.US, "%s is out of range of [%d, %d] (too low)", name, from, to))
                }

                value > to -> {
                    throw IllegalArgumentException(String.format(Locale.US, "%s is out of range of [%d, %d] (too high)", name, from, to))
                }

                else -> {}
            }
        }

        /**
         * Kotlin's == checks for null before calling equals, so two nulls compare equal and a null
         * against a non-null value gives false.
         */
        fun <T> T?.equalsNullable(another: T?): Boolean {
            return this == another
        }

        fun TypedArray.getDimensionOrNull(index: Int): Float? {
            // Uses -1 as the "absent" default, so an attribute whose real dimension is exactly -1
            // also comes back as null.
            val value = this.getDimension(index, -1f)
            return value.takeIf { it != -1f }
        }

        fun TypedArray.getFloatOrNull(index: Int): Float? {
            // Same sentinel rule as above: a stored float of exactly -1 cannot be told apart from
            // a missing attribute.
            val value = this.getFloat(index, -1f)
            return value.takeIf { it != -1f }
        }

        fun TypedArray.getResourceIdOrNull(index: Int): Int? {
            // Resource ids are never -1 in practice, so the sentinel here separates a missing
            // reference from a real one.
            val value = this.getResourceId(index, -1)
            return value.takeIf { it != -1 }
        }

        /**
         * Writes a flat JSON-like object with every non-null value quoted as a string. For
         * example, a map with a to 1 and b to null appends {"a":"1","b":null}, and an empty map
         * appends {}. Key order follows the HashMap's iteration order.
         */
        fun appendJsonMap(builder: StringBuilder, map: HashMap<String, String>) {
            builder.append("{")
            var isFirst = true
            for (key in map.keys) {
                // isFirst suppresses the comma before the first entry, so commas appear only
                // between entries.
                if (!isFirst) {
                    builder.append(",")
                }
                isFirst = false
                val value = map[key]
                builder.append("\"").append(key).append("\":")
                if (value == null) {
                    builder.append("null")
                } else {
                    builder.append("\"").append(value).append("\"")
                }
            }
            builder.append("}")
        }

        /**
         * A missing or null entry returns defaultValue without checking its type. A present value
         * must be an instance of clazz, or an IllegalStateException names the field, the expected
         * class and the actual class.
         */
        fun Bundle.getValue(fieldName: String, clazz: Class<*>, defaultValue: Any?): Any? {
            // The return inside also is a non-local return from getValue, since also is inline.
            // The elvis default is reached only when get returns null.
            return get(fieldName)?.also { value ->
                if (clazz.isAssignableFrom(value.javaClass)) {
                    return value
                } else {
                    throw IllegalStateException(
                        String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                            fieldName, clazz.canonicalName, value::class.java.canonicalName))
                }
            } ?: defaultValue
        }

        fun FragmentActivity.setSoftInputPan() {
            // Sets the window to pan its content when the soft keyboard opens, instead of resizing
            // it as the next helper does.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        fun FragmentActivity.setSoftInputResize() {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        /**
         * The lambda is marked crossinline because it runs inside the button listener, not in this
         * function's own body, so it cannot use non-local return.
         */
        inline fun Context.showAlertDialog(
            dialog: DialogData,
            crossinline onOkClick: () -> Unit
        ) {
            AlertDialogBuilder(this)
                .setTitle(dialog.title)
                .setMessage(dialog.message)
                .setPositiveButton(dialog.positiveButtonText) { _, _ ->
                    onOkClick()
                }
                .setNegativeButton(dialog.negativeButtonText, null)
                .create()
                .show()
        }

        /**
         * Always stores under the key "value". Only Double and Long keep their type; an Int, a
         * Float or any other object is stored as its toString text, so Int 5 becomes the string
         * "5".
         */
        fun putValueInBundle(bundle: Bundle, value: Any) {
            when (value) {
                is Double -> {
                    bundle.putDouble("value", value)
                }

                is Long -> {
                    bundle.putLong("value", value)
                }

                else -> {
                    bundle.putString("value", value.toString())
                }
            }
        }

        /**
         * Returns the coroutine scope bound to this owner's lifecycle, which androidx cancels when
         * the lifecycle is destroyed.
         */
        fun LifecycleOwner.getLifecycleScope(): LifecycleCoroutineScope {
            return lifecycle.coroutineScope
        }


        /**
         * JSON keys read by parseWidgetMessage; "id", "widgetId" and "payload" must all be present
         * for a result, and "description" is optional.
         */
        private val KEY_ID = "id"
        private val KEY_PAYLOAD = "payload"
        private val KEY_WIDGET_ID = "widgetId"
        private val KEY_DESCRIPTION = "description"
    }

}
