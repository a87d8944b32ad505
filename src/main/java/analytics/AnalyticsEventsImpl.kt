/*
 * Turns each EventTracker callback into exactly one analyticsManager.sendEventDefault call. Each
 * call has a fixed event name, screen, element, block, control and action, plus a map of
 * parameters built from the arguments. No state is kept between calls beyond the injected manager.
 * Event names spell out the non-EMPTY parts in screen, element, block, control, action order: for
 * example, CATALOG_SCREEN, COLLECTION_BOX, COLLECTION_CELL and CLICK give
 * "catalogScreen_collectionBox_collectionCell_click". Changing one enum argument therefore means
 * editing the string beside it. Story and collection events build their maps through the shared
 * companion helpers, so their key names live in one place.
 */
package analytics

import app.analytics.AppScreen
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.tracking.EventTracker

/**
 * The manager is the only outlet. No batching, filtering or error handling wraps it, so anything
 * the manager throws reaches the caller.
 */
class AnalyticsEventsImpl(
    private val analyticsManager: AnalyticsManager,
) : EventTracker {

    /**
     * Sends the filter-screen change event, with all five arguments passed unchanged under
     * snake_case keys.
     */
    override fun trackConversion(
        categoryId: String,
        categoryName: String,
        paramId: String,
        paramName: String,
        value: String,
    ) {
        // Same four keys as trackDismiss, trackAdd and trackEvent, plus value. mapOf keeps
        // insertion order, so the entries iterate in this order.
        val params = mapOf("category_id" to categoryId,
                "category_name" to categoryName,
                "param_id" to paramId,
                "param_name" to paramName,
                "value" to value)

        analyticsManager.sendEventDefault(
                "filterScreen_filter_change",
                AppScreen.FILTER_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.FILTER,
                AnalyticsAction.CHANGE,
                params)
    }

    /**
     * Reports a click on a collection cell in the catalog collection box. A null collectionIndex
     * is sent as a null value, not dropped.
     */
    override fun trackSearch(collectionIndex: String?, collectionId: String, collectionName: String) {
        analyticsManager.sendEventDefault(
                "catalogScreen_collectionBox_collectionCell_click",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.COLLECTION_BOX,
                AnalyticsBlock.COLLECTION_CELL,
                AnalyticsControl.EMPTY,
                AnalyticsAction.CLICK,
                collectionParams(collectionIndex, collectionId, collectionName))
    }

    /**
     * Reports a category snippet card becoming visible on the catalog screen. A null address stays
     * in the map as a null value.
     */
    override fun trackImpression(
            categoryId: String,
            categoryName: String,
            index: String,
            address: String?,
    ) {
        val params = mapOf(
                "address" to address,
                "category_id" to categoryId,
                "category_name" to categoryName,
                "index" to index,
                "address" to address
        )
        analyticsManager.sendEventDefault(
                "catalogScreen_categorySnippet_snippetCard_visible",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.CATEGORY_SNIPPET,
                AnalyticsBlock.SNIPPET_CARD,
                AnalyticsControl.EMPTY,
                AnalyticsAction.VISIBLE,
                params)
    }

    /**
     * Reports the filters-list top-line discard link becoming visible. trackRemove sends the click
     * for the same link.
     */
    override fun trackView(categoryId: String, categoryName: String) {
        val params = mapOf(
                "category_id" to categoryId,
                "category_name" to categoryName)

        analyticsManager.sendEventDefault(
                "filtersListScreen_topLine_discardLink_visible",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.TOP_LINE,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.DISCARD_LINK,
                AnalyticsAction.VISIBLE,
                params)
    }


    /**
     * Sends the same collection payload as trackSearch, differing only in event name and the
     * VISIBLE action. Here collectionIndex cannot be null, though collectionParams accepts null.
     */
    override fun trackLogin(collectionIndex: String, collectionId: String, collectionName: String) {


        analyticsManager.sendEventDefault(
                "catalogScreen_collectionBox_collectionCell_visible",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.COLLECTION_BOX,
                AnalyticsBlock.COLLECTION_CELL,
                AnalyticsControl.EMPTY,
                AnalyticsAction.VISIBLE,
                collectionParams(collectionIndex, collectionId, collectionName))
    }

    /**
     * Reports a click on the filters-list show button, carrying only the category id and name.
     */
    override fun trackShare(categoryId: String, categoryName: String) {
        val params = mapOf(
                "category_id" to categoryId,
                "category_name" to categoryName
        )
        analyticsManager.sendEventDefault(
                "filtersListScreen_showButton_click",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.SHOW_BUTTON,
                AnalyticsAction.CLICK,
                params
        )
    }


    /**
     * Reports a click on a filter toggle in the filters list. It sends category and param ids and
     * names, but no value key.
     */
    override fun trackDismiss(
            categoryId: String,
            categoryName: String,
            paramId: String,
            paramName: String,
    ) {
        val params = mapOf("category_id" to categoryId,
                "category_name" to categoryName,
                "param_id" to paramId,
                "param_name" to paramName)
        analyticsManager.sendEventDefault(
                "filtersListScreen_filter_toggle_click",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.FILTER,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.TOGGLE,
                AnalyticsAction.CLICK,
                params)
    }
    /**
     * Reports a tap to the next story. The index goes under substory_index through storyParams.
     */
    override fun trackTiming(storyId: String, storyName: String, index: String) {
        val params = storyParams(storyId, storyName, index)

        analyticsManager.sendEventDefault(
                "subStoryScreen_tapNextStory_click",
                AppScreen.SUB_STORY_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.TAP_NEXT_STORY,
                AnalyticsAction.CLICK, params)
    }
    /**
     * Reports a swipe back to the previous story. The event name says swipePreviousStory, while
     * the control is SWIPE_PREV_STORY.
     */
    override fun trackSwipe(
            storyId: String,
            storyName: String,
            subStoryIndex: String,
    ) {
        val params = storyParams(storyId, storyName, subStoryIndex)

        analyticsManager.sendEventDefault(
                "subStoryScreen_swipePreviousStory_click",
                AppScreen.SUB_STORY_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.SWIPE_PREV_STORY,
                AnalyticsAction.CLICK, params)
    }
    /**
     * Reports a swipe forward to the next story, with the same story params as the tap events.
     */
    override fun trackError(storyId: String, storyName: String, subStoryIndex: String) {
        val params = storyParams(storyId, storyName, subStoryIndex)

        analyticsManager.sendEventDefault(
                "subStoryScreen_swipeNextStory_click",
                AppScreen.SUB_STORY_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.SWIPE_NEXT_STORY,
                AnalyticsAction.CLICK, params)
    }

    /**
     * Covers both display and click of the call-to-action button, with isVisible choosing between
     * them.
     */
    override fun trackCallToAction(storyId: String, storyName: String, index: String, isVisible: Boolean) {
        val params = storyParams(storyId, storyName, index)
        // If isVisible is true, the name ends in _visible and the action is VISIBLE; if false, the
        // name ends in _click and the action is CLICK. The name and the action must stay paired.
        val name = if (isVisible)
            "subStoryScreen_callToActionButton_visible"
        else
            "subStoryScreen_callToActionButton_click"

        val action = if(isVisible)
            AnalyticsAction.VISIBLE
        else AnalyticsAction.CLICK

        analyticsManager.sendEventDefault(
                name,
                AppScreen.SUB_STORY_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.CALL_TO_ACTION_BUTTON,
                action, params)
    }

    /**
     * Reports the catalog collection box becoming visible, passing an explicit empty params map.
     */
    override fun clear() {
        analyticsManager.sendEventDefault(
                "catalogScreen_collectionBox_visible",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.COLLECTION_BOX,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.EMPTY,
                AnalyticsAction.VISIBLE,
                emptyMap())
    }

    override fun flush() {
        // This is the only call here with six arguments. Since no params are given, whatever
        // sendEventDefault does for a missing params argument applies.
        analyticsManager.sendEventDefault(
                "catalogScreen_storyBox_visible",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.STORY_BOX,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.EMPTY,
                AnalyticsAction.VISIBLE)
    }


    /**
     * Covers display and click of a story cell in the catalog story box. isVisible chooses the
     * name and action as in trackCallToAction.
     */
    override fun trackPromo(
            isVisible: Boolean,
            storyId: String,
            storyName: String,
            index: String,
            isStoryRead: String,
    ) {
        // Unlike storyParams, this puts the index under story_index rather than substory_index and
        // adds story_read, which is passed through as text.
        val params = mapOf(
                "story_id" to storyId,
                "story_name" to storyName,
                "story_index" to index,
                "story_read" to isStoryRead
        )
        val name = if (isVisible)
            "catalogScreen_storyBox_storyCell_visible"
        else
            "catalogScreen_storyBox_storyCell_click"

        val action = if(isVisible)
            AnalyticsAction.VISIBLE
        else AnalyticsAction.CLICK

        analyticsManager.sendEventDefault(
                name,
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.STORY_BOX,
                AnalyticsBlock.STORY_CELL,
                AnalyticsControl.EMPTY,
                action,
                params
        )
    }

    /**
     * Reports a view of the filters-list screen itself, so element, block and control are all
     * EMPTY.
     */
    override fun trackAction(categoryId: String, categoryName: String) {
        val params = mapOf(
                "category_id" to categoryId,
                "category_name" to categoryName
        )

        analyticsManager.sendEventDefault(
                "filtersListScreen_view",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.EMPTY,
                AnalyticsAction.VIEW,
                params
        )

    }

    /**
     * Reports a click on the top-line discard link in the filters list.
     */
    override fun trackRemove(categoryId: String, categoryName: String) {
        val params = mapOf(
                "category_id" to categoryId,
                "category_name" to categoryName
        )

        analyticsManager.sendEventDefault(
                "filtersListScreen_topLine_discardLink_click",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.TOP_LINE,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.DISCARD_LINK,
                AnalyticsAction.CLICK,
                params
        )
    }

    /**
     * Reports a click on the filters-list cancel button.
     */
    override fun trackChange(categoryId: String, categoryName: String) {
        val params = mapOf(
                "category_id" to categoryId,
                "category_name" to categoryName
        )

        analyticsManager.sendEventDefault(
                "filtersListScreen_cancelButton_click",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.CANCEL_BUTTON,
                AnalyticsAction.CLICK,
                params
        )

    }

    /**
     * Reports a filter item becoming visible. trackEvent sends the click for the same item with
     * identical keys.
     */
    override fun trackAdd(
            categoryId: String,
            categoryName: String,
            paramId: String,
            paramName: String,
    ) {
        val params = mapOf("category_id" to categoryId,
                "category_name" to categoryName,
                "param_id" to paramId,
                "param_name" to paramName)
        analyticsManager.sendEventDefault(
                "filtersListScreen_filter_item_visible",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.FILTER,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.ITEM,
                AnalyticsAction.VISIBLE,
                params)
    }


    /**
     * Reports a view of the sub-story screen. It is the only story event here whose control is
     * EMPTY.
     */
    override fun trackSignUp(storyId: String, storyName: String, index: String) {
        val params = storyParams(storyId, storyName, index)

        analyticsManager.sendEventDefault(
                "subStoryScreen_view",
                AppScreen.SUB_STORY_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.EMPTY,
                AnalyticsAction.VIEW, params)



    }

    /**
     * Reports a click on a filter item in the filters list.
     */
    override fun trackEvent(
            categoryId: String,
            categoryName: String,
            paramId: String,
            paramName: String,
    ) {
        val params = mapOf("category_id" to categoryId,
                "category_name" to categoryName,
                "param_id" to paramId,
                "param_name" to paramName)
        analyticsManager.sendEventDefault(
                "filtersListScreen_filter_item_click",
                AppScreen.FILTERS_LIST_SCREEN,
                AnalyticsScreenElement.FILTER,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.ITEM,
                AnalyticsAction.CLICK,
                params)
    }

    /**
     * Reports the catalog high-demand text becoming visible, with a title and a nullable address.
     */
    override fun trackScreen(title: String, address: String?) {
        val params = mapOf(
                "title" to title,
                "address" to address)


        // This is the only call here that passes a trailing true argument after params; its effect
        // lies in sendEventDefault.
        analyticsManager.sendEventDefault(
                "catalogScreen_highDemandText_visible",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.HIGH_DEMAND_TEXT,
                AnalyticsAction.VISIBLE,
                params,
                true)
    }

    /**
     * Reports a tap back to the previous story.
     */
    override fun trackOpen(storyId: String, storyName: String, index: String) {
        val params = storyParams(storyId, storyName, index)

        analyticsManager.sendEventDefault(
                "subStoryScreen_tapPreviousStory_click",
                AppScreen.SUB_STORY_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.TAP_PREVIOUS_STORY,
                AnalyticsAction.CLICK, params)
    }

    /**
     * Reports a click on the sub-story close button, with the standard story params.
     */
    override fun trackNotification(storyId: String, storyName: String, index: String) {
       val params =  storyParams(storyId, storyName, index)

        analyticsManager.sendEventDefault(
                "subStoryScreen_closeButton_click",
                AppScreen.SUB_STORY_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.CLOSE_BUTTON,
                AnalyticsAction.CLICK, params)
    }

    /**
     * Reports the catalog not-accepting-orders text becoming visible. There is no title argument,
     * so title is always sent as an empty string.
     */
    override fun trackTag(address: String?) {
        val params = mapOf(
                "address" to address,
                "title" to "",
        )

        analyticsManager.sendEventDefault(
                "catalogScreen_notAcceptOrdersText_visible",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.NOT_ACCEPT_ORDERS_TEXT,
                AnalyticsAction.VISIBLE,
                params)
    }
    /**
     * Reports the catalog too-late text becoming visible. It uses the same two keys as trackScreen
     * and trackTag.
     */
    override fun trackClick(title: String, address: String?) {
        val params = mapOf(
                "address" to address,
                "title" to title)

        analyticsManager.sendEventDefault(
                "catalogScreen_tooLateText_visible",
                AppScreen.CATALOG_SCREEN,
                AnalyticsScreenElement.EMPTY,
                AnalyticsBlock.EMPTY,
                AnalyticsControl.TOO_LATE_TEXT,
                AnalyticsAction.VISIBLE,
                params)
    }


    /**
     * Changing a key in these helpers changes it for every caller at once.
     */
    private companion object {
        /**
         * Called by the seven sub-story events. All three values are non-null, so the map is typed
         * Map<String, String>.
         */
        private fun storyParams(
                storyId: String,
                storyName: String,
                subStoryIndex: String,
        ): Map<String, String> {
            return mapOf(
                    "story_id" to storyId,
                    "story_name" to storyName,
                    "substory_index" to subStoryIndex
            )
        }

        /**
         * Called by trackSearch and trackLogin. Values are String?, so a null collectionIndex
         * passes through as a null entry.
         */
        private fun collectionParams(
                collectionIndex: String?,
                collectionId: String,
                collectionName: String,
        ): Map<String, String?> {
            return mapOf(
                    "collection_index" to collectionIndex,
                    "collection_id" to collectionId,
                    "collection_name" to collectionName
            )
        }
    }
}
