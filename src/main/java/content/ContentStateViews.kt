package content

import android.view.View
import androidx.core.view.isVisible
import com.facebook.shimmer.ShimmerFrameLayout
import kotlin.properties.Delegates

/**
 * Вьюхи по состояниям. anchorViewId исключает одну view из общего показа/скрытия contentViews.
 */
class ContentStateViews(
    /** View элементы, которые являются основным контентом.*/
    private val contentViewIds: List<Int>,

    /** Элементы состояния загрузки (progress). */
    private val progressViewIds: List<Int>,

    /** Элементы пустого состояния. */
    private val emptyViewIds: List<Int> = emptyList(),

    /** Декоративные элементы (показываются только в состоянии CONTENT). */
    private val decorationViewIds: List<Int> = emptyList(),

    /** Элементы ошибки. */
    private val errorViewIds: List<Int> = emptyList(),

    /** Якорь — view, которая не входит в общий показ/скрытие контента и управляется отдельно. */
    private val anchorViewId: Int? = null
) {

    /** Найденные view. Инициализируются при bindViews(...). */
    private var anchorView: View? = null
    /**
     * These lists stay empty until bindViews, so setting state earlier changes nothing.
     */
    private var contentViews: List<View> = emptyList()
    private var progressViews: List<View> = emptyList()
    private var emptyViews: List<View> = emptyList()
    private var errorViews: List<View> = emptyList()
    private var decorationViews: List<View> = emptyList()

    /** Текущее состояние. */
    var state: ContentState? by Delegates.observable<ContentState?>(null) { _, _, _ ->
        applyState() // применяем показ/скрытие
    }

    /**
     * Находит все view по id и инициализирует их.
     */
    fun bindViews(root: View) {
        // findViewById returns null for an unknown id. Such a value is never checked and would
        // fail when its visibility is set.
        anchorView = anchorViewId?.let { root.findViewById(it) }
        contentViews = contentViewIds.map { root.findViewById(it) }
        progressViews = progressViewIds.map { root.findViewById(it) }
        emptyViews = emptyViewIds.map { root.findViewById(it) }
        errorViews = errorViewIds.map { root.findViewById(it) }
        decorationViews = decorationViewIds.map { root.findViewById(it) }
    }

    /**
     * Очищает списки найденных view (anchor сохраняется).
     */
    fun clearViews() {
        // anchorView is kept, so EMPTY and CONTENT can still toggle it after clearing.
        contentViews = emptyList()
        progressViews = emptyList()
        emptyViews = emptyList()
        errorViews = emptyList()
        decorationViews = emptyList()
    }

    /**
     * Основная логика: в зависимости от состояния показываем/скрываем view.
     */
    private fun applyState() {
        // Runs on every assignment, including when the same state is set again.
        when (state) {
            // Decorations and the anchor are left as they were, so a reload over existing content
            // keeps them visible.
            ContentState.PROGRESS -> {
                // Прячем весь контент, кроме anchor. Показываем прогресс.
                contentViews.filter { it.id != anchorView?.id }.forEach { it.isVisible = false }
                setProgressVisible(true)
                emptyViews.forEach { it.isVisible = false }
                errorViews.forEach { it.isVisible = false }
            }
            ContentState.EMPTY -> {
                // Прячем контент вместе с anchor и декорациями
                contentViews.filter { it.id != anchorView?.id }.forEach { it.isVisible = false }
                setProgressVisible(false)
                setDecorationVisible(false)
                anchorView?.isVisible = false
                emptyViews.forEach { it.isVisible = true } // показать "пустое" состояние
                errorViews.forEach { it.isVisible = false }
            }
            // Decorations and the anchor keep their previous visibility in this state.
            ContentState.ERROR -> {
                // показываем только сообщение об ошибке
                contentViews.filter { it.id != anchorView?.id }.forEach { it.isVisible = false }
                setProgressVisible(false)
                emptyViews.forEach { it.isVisible = false }
                errorViews.forEach { it.isVisible = true }
            }
            ContentState.CONTENT -> {
                // Возвращаем контент, скрываем всё остальное
                contentViews.filter { it.id != anchorView?.id }.forEach { it.isVisible = true }
                setProgressVisible(false)
                setDecorationVisible(true)
                anchorView?.isVisible = true
                emptyViews.forEach { it.isVisible = false }
                errorViews.forEach { it.isVisible = false }
            }
            // Setting the state back to null leaves all views as they are.
            null -> Unit
        }
    }

    private fun setDecorationVisible(visible: Boolean) {
        decorationViews.forEach { it.isVisible = visible }
    }

    private fun setProgressVisible(visible: Boolean) {
        // A shimmer layout is shown or hidden and its shimmer is started or stopped at the same time, keeping
        // the two in step.
        progressViews.forEach { progressView ->
            progressView.isVisible = visible
            if (progressView is ShimmerFrameLayout) {
                if (visible) progressView.startShimmer() else progressView.stopShimmer()
            }
        }
    }
}
