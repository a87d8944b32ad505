/*
 * Analytics contract whose methods take event fields already converted to text; implementations
 * choose how events are recorded, and the nullable parameters let callers omit an address or a
 * collection index.
 */
package app.tracking

/**
 * Every call takes plain strings with no defaults, so each implementation receives exactly the
 * fields passed at the call site. trackPromo and trackCallToAction also take a Boolean, placed
 * first and last respectively.
 */
interface EventTracker {
    fun trackEvent(category: String, action: String, label: String, value: String)
    /**
     * Index arrives as text, not a number, and address is the only field that may be null.
     */
    fun trackImpression(categoryId: String, categoryName: String, index: String, address: String?)
    fun trackClick(title: String, address: String?)
    /**
     * Takes no arguments; what it resets is up to the implementation.
     */
    fun clear()
    fun trackView(categoryId: String, categoryName: String)
    fun trackAction(category: String, action: String)
    fun trackError(storyId: String, storyName: String, subStoryIndex: String)
    fun trackTiming(storyId: String, storyName: String, index: String)
    fun trackScreen(title: String, address: String?)
    fun trackSwipe(storyId: String, storyName: String, subStoryIndex: String)
    /**
     * Here the nullable field is the first one, collectionIndex, not an address.
     */
    fun trackSearch(collectionIndex: String?, collectionId: String, collectionName: String)
    fun trackDismiss(categoryId: String, categoryName: String, paramId: String, paramName: String)
    fun trackConversion(categoryId: String, categoryName: String, paramId: String, paramName: String, value: String)
    fun trackShare(categoryId: String, categoryName: String)
    fun trackLogin(category: String, action: String, label: String)
    fun trackSignUp(storyId: String, storyName: String, index: String)
    fun trackOpen(storyId: String, storyName: String, index: String)
    fun trackTag(address: String?)
    fun flush()
    /**
     * isStoryRead is text while isVisible is a Boolean, so callers convert that flag themselves.
     */
    fun trackPromo(isVisible: Boolean, storyId: String, storyName: String, index: String, isStoryRead: String)
    fun trackRemove(categoryId: String, categoryName: String)
    fun trackCallToAction(storyId: String, storyName: String, index: String, isVisible: Boolean)
    fun trackChange(categoryId: String, categoryName: String)
    fun trackAdd(categoryId: String, categoryName: String, paramId: String, paramName: String)
    fun trackNotification(category: String, action: String, label: String)
}
