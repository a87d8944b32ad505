/*
 * Lets a header collapse under nested touch scrolling inside a CoordinatorLayout and keeps the
 * scrolling content placed beneath it. Behavior passes scroll deltas to consumeNestedScroll, which
 * hands them to the service tab or shifts the target child's translationY within [-headerHeight,
 * 0]. Each shift emits on scrollEvents, whose collector makes the parent rerun
 * ScrollingViewBehavior so the content follows; each scroll stop emits on closeEvents, which is
 * debounced into a snap animation. Both collectors run only while attached, and the target's
 * offset is kept across state saving in a Bundle.
 */
package ru.sysavik.client.catalog_impl.ui.catalog.view.custom

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import app.catalog.filter.ServiceTabPredicate
import com.google.android.material.appbar.AppBarLayout
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import ru.sysavik.express.android.R

class CatalogHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CoroutineScope {

    class Behavior(
        context: Context,
        attributeSet: AttributeSet
    ) : CoordinatorLayout.Behavior<CatalogHeaderLayout>(context, attributeSet) {


        override fun onNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: CatalogHeaderLayout,
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int,
            consumed: IntArray,
        ) {
            // The first argument is dyConsumed and the second is dyUnconsumed; when the header
            // takes the motion, the distance the NestedScrollView already scrolled is subtracted
            // back, so the content stays put while the header moves.
            if (child.consumeNestedScroll(dyConsumed, dyUnconsumed)) {
                (target as? NestedScrollView)?.let {
                    it.scrollY -= dyConsumed
                }
            }

            super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type,
                consumed
            )
        }

        /**
         * Only touch scrolls are accepted, so flings never reach the header.
         */
        override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: CatalogHeaderLayout,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int,
        ): Boolean = type == ViewCompat.TYPE_TOUCH

        override fun onStopNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: CatalogHeaderLayout,
            target: View,
            type: Int,
        ) {
            // Each stop only requests a snap; the debounce on closeEvents turns several quick
            // stops into one animation.
            child.requestClose()
        }
    }

    class ScrollingViewBehavior(
        context: Context,
        attributeSet: AttributeSet
    ) : AppBarLayout.ScrollingViewBehavior(context, attributeSet) {

        override fun layoutDependsOn(
            parent: CoordinatorLayout,
            child: View,
            dependency: View,
        ): Boolean {
            return dependency is CatalogHeaderLayout
        }

        override fun onDependentViewChanged(
            parent: CoordinatorLayout,
            child: View,
            dependency: View,
        ): Boolean {
            // Sums the header's own offset, its height and every child's offset: height 200,
            // header at 0 and target at -50 give -150, so the content moves down 150px and gets
            // 150px of bottom padding, matching the part pushed past the bottom.
            val translationY = -dependency.translationY -
                dependency.height -
                ((dependency as? ViewGroup)?.let { layout ->
                    layout.children.map(View::getTranslationY).sum()
                } ?: 0f)

            child.translationY = -translationY
            child.setPadding(0, 0, 0, abs(translationY.toInt()))
            return true
        }
    }

    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate + Job()

    private val styleResId: Int

    init {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.CatalogHeaderLayout
        )
        // Only index 0 is read, and its resource id is compared against child ids; the default -1
        // equals View.NO_ID, so without the attribute the first child lacking an id is chosen.
        styleResId = array.getResourceId(0, -1)
        array.recycle()
    }

    private val collapseThreshold = 0.6f
    private val animationDuration = 150L

    /**
     * Resolved once, on first use, so it must first be read after the children are added; a z of
     * -0.1 draws it beneath its siblings.
     */
    private val targetViewLazy = lazy {
        children
            .firstOrNull { it.id == styleResId }
            ?.apply { z = -0.1f }
    }

    private val targetView: View? by targetViewLazy


    /**
     * Height plus vertical margins, cached on first read; if read before layout it stays 0, and
     * with 0 consumeScroll never moves the target.
     */
    private val headerHeightLazy = lazy {
        (targetView?.let {
            it.height +
                ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        } ?: 0).toFloat()
    }

    private val headerHeight: Float by headerHeightLazy


    private val serviceTabLazy = lazy {
        // The cast throws if the first child matching ServiceTabPredicate is not a
        // ServiceTabLayout.
        children.filter(ServiceTabPredicate).firstOrNull() as ServiceTabLayout?
    }

    private val serviceTab: ServiceTabLayout? by serviceTabLazy


    private fun consumeScroll(dy: Int): Boolean {

        targetView?.let {
            // Collapsing (dy > 0) is allowed until the target reaches -headerHeight, and expanding
            // (dy < 0) only while it is above 0; with headerHeight 100, a target at -30 and dy 50
            // goes to -80, while dy 90 is clamped to -100.
            if (it.translationY <= 0 && dy > 0 && abs(it.translationY) < headerHeight ||
                abs(it.translationY) <= headerHeight && dy < 0 && it.translationY < 0
            ) {
                it.translationY = (it.translationY - dy).coerceIn(-headerHeight, 0f)
                scrollEvents.tryEmit(Unit)
                return true
            }
        }
        return false
    }

    fun consumeNestedScroll(dx: Int, dy: Int): Boolean {
        // The sign of the second argument sets the order: if it is non-negative the service tab
        // drags first and the header then moves by the first argument; if it is negative the
        // header moves first by the second argument. The first that succeeds ends the chain.
        return if (dy >= 0) {
            serviceTab?.dragBy(dx, dy) == true || consumeScroll(dx)
        } else {
            consumeScroll(dy) || serviceTab?.dragBy(dx, dy) == true
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(
            if (state is Bundle) {
                targetView?.let {
                    it.translationY = state.getFloat(searchStateKey)
                }
                state.getParcelable(superStateKey)
            } else {
                state
            }
        )
    }

    /**
     * Wraps the parent's state so onRestoreInstanceState can unwrap it under the same key; the
     * offset is stored only when a target child exists, and a missing key restores as 0.
     */
    override fun onSaveInstanceState() = Bundle().apply {
        putParcelable(superStateKey, super.onSaveInstanceState())

        targetView?.let {
            putFloat(searchStateKey, it.translationY)
        }
    }

    private val superStateKey = "catalog header layout super state key"
    private val searchStateKey = "catalog header layout search state key"

    private class HeaderSnapCollector(private val header: CatalogHeaderLayout) :
        FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            header.animateHeaderSnap()
        }
    }

    private class LayoutRefreshCollector(private val header: CatalogHeaderLayout) :
        FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            (header.parent as? CoordinatorLayout)?.dispatchDependentViewsChanged(header)
        }
    }

    fun requestClose() {
        closeEvents.tryEmit(Unit)
    }


    /**
     * With no replay and one extra slot, tryEmit never suspends: events sent while no collector is
     * running are dropped, and while one is still pending a further emit returns false and is
     * lost.
     */
    private val scrollEvents: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 1
    )
    private val closeEvents: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 1
    )


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        launch {
            scrollEvents
                .collect(LayoutRefreshCollector(this@CatalogHeaderLayout))
        }

        launch {
            // Snaps only after 200ms pass with no further stop; stops at 0ms and 150ms give a
            // single snap at 350ms.
            closeEvents
                .debounce(200)
                .collect(HeaderSnapCollector(this@CatalogHeaderLayout))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the Job's children stops both collectors. The same scope is reused on the
        // next attach, and the Job stays active so new coroutines can start.
        coroutineContext.cancelChildren()

    }

    private fun animateHeaderSnap() {
        serviceTab?.snapToNearestEnd()
        if (targetView?.translationY != 0f && targetView?.translationY != headerHeight) {
            val animator = targetView?.let {
                when {
                    // If less than 60% of the header is hidden it eases back to 0, otherwise it
                    // collapses to -headerHeight; with headerHeight 100, -50 gives 0.5 and
                    // expands, while -70 gives 0.7 and collapses.
                    abs(it.translationY) / headerHeight < collapseThreshold -> ValueAnimator.ofFloat(
                        it.translationY,
                        0f
                    )

                    abs(it.translationY) / headerHeight >= collapseThreshold -> ValueAnimator.ofFloat(
                        it.translationY,
                        -headerHeight
                    )

                    else -> null
                }
                    ?.apply {
                        // Each frame goes through updateTranslation, so the content is laid out
                        // again on every step of the 150ms animation.
                        duration = animationDuration
                        addUpdateListener { valueAnimator ->
                            it.updateTranslationFromAnimator(valueAnimator)
                        }
                    }
            }
            animator?.start()
        }

    }

    private fun View.updateTranslationFromAnimator(valueAnimator: ValueAnimator) {
        updateTranslation(valueAnimator.animatedValue as Float)
    }

    private fun View.updateTranslation(
        newTranslation: Float,
    ) {
        translationY = newTranslation
        // Emitting here makes animated frames refresh the dependent views the same way touch
        // scrolling does.
        scrollEvents.tryEmit(Unit)

    }

}
