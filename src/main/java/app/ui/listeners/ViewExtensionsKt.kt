package app.ui.listeners

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow

/**
 * Установить слушетель нажатия на View, который сработает только один раз в интервале's'
 * @param windowSize время интервала в мс(милисекундах)
 * @param lifecycleOwner жизненный цикл слушателя - лучше указывать viewLifecycleOwner
 */
fun View.throttleClickListener(
    lifecycleOwner: LifecycleOwner,
    windowSize: Long,
    body: suspend () -> Unit
) {
    // The buffer holds one pending click and drops older ones, so tryEmit from the click listener
    // never suspends or fails while the collector is busy.
    val clickActions = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val lc = lifecycleOwner.lifecycle

    // Collection lives in the lifecycle's coroutine scope, so it is cancelled when the owner is
    // destroyed; a viewLifecycleOwner ends it with the view.
    lc.coroutineScope.launch {
        clickActions
            .let { actions ->
                if (windowSize > 0) actions.throttleFirst(windowSize)
                else actions
            }
            .filter { lc.currentState >= Lifecycle.State.RESUMED }
            .collectLatest { body() }
    }

    // Each click only emits into the flow; throttling, the RESUMED check and running body happen
    // in the collector.
    setOnClickListener { clickActions.tryEmit(Unit) }
}

/**
 * Пропускает первое значение в каждом интервале windowDuration (мс), остальные отбрасывает
 */
fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> = flow {
    // The window starts when the flow is collected, but throttled is false, so the very first
    // value still passes.
    var lastTime = System.currentTimeMillis()
    var throttled = false

    collect { value ->
        if (System.currentTimeMillis() - lastTime >= windowDuration) {
            // After windowDuration ms since the last emitted value the gate reopens; with 500 ms,
            // clicks at 0, 200 and 600 ms let through 0 and 600.
            throttled = false
        }
        if (!throttled) {
            emit(value)
            // The time is taken after emit returns, so a slow downstream extends the window by its
            // run time.
            lastTime = System.currentTimeMillis()
            throttled = true
        }
    }
}
