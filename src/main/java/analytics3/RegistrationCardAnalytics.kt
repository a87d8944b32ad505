/*
 * Turns each PhoneScreenCallbacks callback into exactly one analytics event, sent through
 * AnalyticsManager.sendEventDefault with a fixed event key and fixed screen, screen element,
 * block, control and action values. The events cover several parts of the card register screen:
 * its add birthday, ok registration card, delayed release and invalid age 18 popups, and its
 * have-card-have-bonus block. They also cover the profile filling registration card screen, the
 * code input screen and a loyalty card popup. Only the text arguments vary between calls, and they
 * go into the params map under "title", "sub_title" and "bonus". No state is kept between calls,
 * so callbacks may arrive in any order or repeat, and each repeat sends another identical event.
 */
package analytics3

import picker.Selector
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import analytics.AnalyticsManager
import callbacks.PhoneScreenCallbacks

/**
 * Every override here does nothing but report its one event, so the pairing of callback and event
 * is set by each body alone, and calling a different callback reports a different event.
 */
class RegistrationCardAnalytics (
    private val analyticsManager : AnalyticsManager,
    private val featuresManager : Selector
) : PhoneScreenCallbacks {



    /**
     * Reports the add birthday popup's invalid age 18 error as visible, with no params; the key
     * spells out the enum values in order: cardRegisterScreen, popup, addBirthday,
     * errorInvalidAge18, visible.
     */
    override fun validateInput() {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_addBirthday_errorInvalidAge18_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.ADD_BIRTHDAY,
            control = AnalyticsControl.ERROR_INVALID_AGE_18,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports a click on the next button of the have-card-have-bonus bonus spend shop block, with
     * the title under "title"; showErrorMessage sends the visible event for the same button.
     */
    override fun setCode(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_haveCardHaveBonus_bonusSpendShop_nextButton_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.HAVE_CARD_HAVE_BONUS,
            block = AnalyticsBlock.BONUS_SPEND_SHOP,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports a click on the ok registration card popup; control is EMPTY, and the key skips that
     * segment, going from okRegistrationCard straight to click.
     */
    override fun setPhone(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_okRegistrationCard_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.OK_REGISTRATION_CARD,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports a click on the add birthday popup's next button; openUrl sends the matching visible
     * event and requestFocus the popup's own visibility.
     */
    override fun showPhoneHint(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_addBirthday_nextButton_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.ADD_BIRTHDAY,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the loyalty card released popup as visible under AppScreen.EMPTY, so the event is
     * tied to no screen and its key starts at popup rather than cardRegisterScreen.
     */
    override fun showCodeHint(title: String) {
        analyticsManager.sendEventDefault(
            "popup_loyaltyCard_released_visible",
            screen = AppScreen.EMPTY,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.LOYALTY_CARD,
            control = AnalyticsControl.RELEASED,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the ok registration card popup as shown with both texts; the subtitle goes under
     * "sub_title", with an underscore unlike the parameter name, and any reader of the event must
     * match that spelling.
     */
    override fun saveState(title: String, subtitle: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_okRegistrationCard_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.OK_REGISTRATION_CARD,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "title" to title,
                "sub_title" to subtitle
            )
        )
    }

    /**
     * Reports the delayed release popup as shown with its title and "sub_title"; its later and now
     * buttons are reported by showToast, logEvent, navigateTo and showSubtitle.
     */
    override fun restoreState(title: String, subtitle: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_delayedRelease_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.DELAYED_RELEASE,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "title" to title,
                "sub_title" to subtitle
            )
        )
    }

    /**
     * Reports a click on the next button in the profile filling screen's mail element; block is
     * EMPTY, so the key runs from mail straight to nextButton.
     */
    override fun trackScreen(title: String) {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_mail_nextButton_click",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.MAIL,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the bonus spend shop next button as visible, under the same "title" key as the click
     * event from setCode.
     */
    override fun showErrorMessage(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_haveCardHaveBonus_bonusSpendShop_nextButton_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.HAVE_CARD_HAVE_BONUS,
            block = AnalyticsBlock.BONUS_SPEND_SHOP,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the bonus spend shop block as visible; it is the only event here with a "bonus"
     * param, passed through unchanged next to title and sub_title.
     */
    override fun showConfirmDialog(bonus: String, title: String, subtitle: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_haveCardHaveBonus_bonusSpendShop_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.HAVE_CARD_HAVE_BONUS,
            block = AnalyticsBlock.BONUS_SPEND_SHOP,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "bonus" to bonus,
                "title" to title,
                "sub_title" to subtitle
            )
        )
    }

    /**
     * Reports the card registration invalid age 18 error popup as visible with title and
     * sub_title; showWarning and showProgress send its click and close events.
     */
    override fun showDialog(title: String, subtitle: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_errorRegistrationCardInvalidAge18_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.ERROR_REGISTRATION_CARD_INVALID_AGE_18,
            control = AnalyticsControl.INVALID_AGE_18,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "title" to title,
                "sub_title" to subtitle
            )
        )
    }

    /**
     * Reports a view of the whole profile filling registration card screen, element ALL; it is the
     * only event here with action VIEW.
     */
    override fun submitForm() {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_all_view",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.ALL,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VIEW
        )
    }

    /**
     * Reports the invalid email error as visible on the profile filling screen, with no params, so
     * only the control value names the failed field.
     */
    override fun startTimer() {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_all_error_invalidEmail_visible",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.ALL,
            block = AnalyticsBlock.ERROR,
            control = AnalyticsControl.INVALID_EMAIL,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports the add birthday popup itself as visible, without the title that its next button
     * events carry.
     */
    override fun requestFocus() {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_addBirthday_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.ADD_BIRTHDAY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports a click on the ok registration card popup's close button, with no params.
     */
    override fun clearFields() {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_okRegistrationCard_closeButton_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.OK_REGISTRATION_CARD,
            control = AnalyticsControl.CLOSE_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Reports a click on the delayed release popup's later button, passing the title.
     */
    override fun logEvent(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_delayedRelease_laterButton_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.DELAYED_RELEASE,
            control = AnalyticsControl.LATER_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the delayed release popup's now button as visible; showSubtitle sends its click.
     */
    override fun navigateTo(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_delayedRelease_nowButton_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.DELAYED_RELEASE,
            control = AnalyticsControl.NOW_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the profile filling screen's overall next button as visible with a title; showTitle
     * sends its click.
     */
    override fun openScreen(title: String) {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_all_nextButton_visible",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.ALL,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports a click on the delayed release now button, passing the title.
     */
    override fun showSubtitle(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_delayedRelease_nowButton_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.DELAYED_RELEASE,
            control = AnalyticsControl.NOW_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the profile filling screen's mail element as visible; block and control are both
     * EMPTY, leaving a three-part key.
     */
    override fun hideKeyboard() {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_mail_visible",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.MAIL,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports the mail element's next button as visible with no title, although the matching click
     * from trackScreen sends one.
     */
    override fun resetTimer() {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_mail_nextButton_visible",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.MAIL,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports the code input screen's ok element as visible; it is the only event here on
     * CODE_INPUT_SCREEN.
     */
    override fun finishFlow() {
        analyticsManager.sendEventDefault(
            "codeInputScreen_ok_visible",
            screen = AppScreen.CODE_INPUT_SCREEN,
            screenElement = AnalyticsScreenElement.OK,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports a click on the invalid age 18 error popup's close button.
     */
    override fun showProgress() {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_errorRegistrationCardInvalidAge18_closeButton_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.ERROR_REGISTRATION_CARD_INVALID_AGE_18,
            control = AnalyticsControl.CLOSE_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Reports the invalid age 18 error on the profile filling screen, an event separate from
     * validateInput's add birthday error.
     */
    override fun hideProgress() {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_all_error_invalidAge18_visible",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.ALL,
            block = AnalyticsBlock.ERROR,
            control = AnalyticsControl.INVALID_AGE_18,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports the mail element's any user error as visible; it is the only event with control
     * ANY_USER.
     */
    override fun dismissLoading() {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_mail_error_anyUser_visible",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.MAIL,
            block = AnalyticsBlock.ERROR,
            control = AnalyticsControl.ANY_USER,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Reports a click on the invalid age 18 error popup itself, with control INVALID_AGE_18,
     * passing the title.
     */
    override fun showWarning(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_errorRegistrationCardInvalidAge18_click",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.ERROR_REGISTRATION_CARD_INVALID_AGE_18,
            control = AnalyticsControl.INVALID_AGE_18,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the delayed release later button as visible; logEvent sends its click.
     */
    override fun showToast(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_delayedRelease_laterButton_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.DELAYED_RELEASE,
            control = AnalyticsControl.LATER_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports a click on the profile filling screen's overall next button, passing the title.
     */
    override fun showTitle(title: String) {
        analyticsManager.sendEventDefault(
            "profileFillingRegistrationCard_all_nextButton_click",
            screen = AppScreen.PROFILE_FILLING_REGISTRATION_CARD,
            screenElement = AnalyticsScreenElement.ALL,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to title)
        )
    }

    /**
     * Reports the add birthday next button as visible, the counterpart of showPhoneHint's click.
     */
    override fun openUrl(title: String) {
        analyticsManager.sendEventDefault(
            "cardRegisterScreen_popup_addBirthday_nextButton_visible",
            screen = AppScreen.CARD_REGISTER_SCREEN,
            screenElement = AnalyticsScreenElement.POPUP,
            block = AnalyticsBlock.ADD_BIRTHDAY,
            control = AnalyticsControl.NEXT_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("title" to title)
        )
    }
}
