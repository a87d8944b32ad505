/*
 * Keeps a list of throttled tasks that share one current time snapshot. createTask builds a gate
 * for the action and a state seeded from the snapshot held at that moment, then records the task
 * under the manager lock. setTimeSource replaces the snapshot and pushes it to every task recorded
 * so far. A task sends its action through its gate only while its state reports ready, and a
 * successful run unlocks the state for good.
 */
package throttle;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Создаёт задачи, запуск которых ограничен таймаутом, и передаёт им новые снимки времени.
 */
public final class ThrottleManager {


    /**
     * Raw list guarded by this object's lock; it is only ever appended to, so a task stays here
     * for the manager's lifetime.
     */
    private final ArrayList tasks = new ArrayList<>();
    /**
     * Null until setTimeSource is first called; tasks created before then start with zeroed base
     * values.
     */
    private TimeSnapshot timeSource;

    /**
     * Создаёт task, который ограничивает запуск операции согласно {@link ThrottleState}.
     */
    public ThrottledTask createTask(Runnable action, ICommonExecutor scheduler) {
        synchronized (this) {
            WaitScheduler.WaitGate gate = new WaitScheduler.WaitGate(action);
            ThrottleState state = new ThrottleState(timeSource);
            ThrottledTask task;
            synchronized (this) {
                task = new ThrottledTask(scheduler, gate, state);
                tasks.add(task);
            }
            return task;
        }
    }

    public void setTimeSource(TimeSnapshot ts) {
        final ArrayList snapshot;
        synchronized (this) {
            timeSource = ts;
            // The list is copied under the lock and walked outside it, so task updates do not run
            // while the manager's lock is held. A task created after the copy still gets ts
            // through its constructor, because timeSource was set in the same locked block.
            snapshot = new ArrayList<>(tasks);
        }
        Iterator iterator = snapshot.iterator();
        while (iterator.hasNext()) {
            ThrottledTask task = (ThrottledTask) iterator.next();
            task.updateTimeSource(ts);
        }
    }

    /**
     * Состояние конкретной операции.
     *
     * <p>Хранит снимок времени и отвечает за то, можно ли начинать новый запуск.
     */
    public static final class ThrottleState {

        private final ThrottleGateMarker gate;

        private long baseSeconds;
        private long baseElapsed;
        private boolean unlocked = false;
        private long timeoutMillis;

        /**
         * @param timeSnapshot начальный снимок времени, может быть {@code null}
         */
        ThrottleState(TimeSnapshot timeSnapshot) {
            gate = new ThrottleGateMarker();
            baseSeconds = timeSnapshot == null ? 0L : timeSnapshot.seconds();
            baseElapsed = timeSnapshot == null ? 0L : timeSnapshot.elapsed();
            // Until setTimeout is called, a locked state is ready only when the difference equals
            // Long.MAX_VALUE, so in practice only unlock makes it ready.
            timeoutMillis = Long.MAX_VALUE;
        }

        /**
         * Устанавливает время таймаута между запусками операции.
         */
        final void setTimeout(long timeout, TimeUnit timeUnit) {
            timeoutMillis = timeUnit.toMillis(timeout);
        }

        /**
         * Разрешает запуск безусловно.
         */
        final void unlock() {
            unlocked = true;
        }

        final boolean isReady() {

            if (unlocked) {
                return true;
            }
            long delta = baseElapsed - baseSeconds;
            return delta >= this.timeoutMillis;
        }

        /**
         * Обновить базовые значения времени из снимка.
         */
        final void update(TimeSnapshot timeSnapshot) {

            // Unlike the constructor, this dereferences the snapshot directly, so passing null
            // throws NullPointerException.
            baseSeconds = timeSnapshot.seconds();
            baseElapsed = timeSnapshot.elapsed();
        }
    }

    /**
     * Представление задачи: содержит gate и состояние, и управляет запуском.
     */
    public static final class ThrottledTask {

        private final WaitScheduler.WaitGate gate;
        private ThrottleState state;
        private final ICommonExecutor scheduler;


        ThrottledTask(ICommonExecutor scheduler,
                      WaitScheduler.WaitGate gate,
                      ThrottleState state) {
            this.gate = gate;
            this.state = state;
            this.scheduler = scheduler;
        }

        /**
         * Устанавливает таймаут в секундах.
         */
        public void setTimeout(long timeoutSeconds) {
            state.setTimeout(timeoutSeconds, TimeUnit.SECONDS);
        }

        public boolean tryRun(int delay) {
            if (state.isReady()) {
                // delay is in seconds: 3 becomes 3000 ms, which is the wait counted from the
                // scheduler's last markStart.
                long delayMillis = TimeUnit.SECONDS.toMillis(delay);
                gate.runWhenReleased(delayMillis, scheduler);
                // Unlocking after scheduling means every later tryRun also passes and schedules
                // the action again.
                state.unlock();
                return true;
            }
            return false;
        }

        public void updateTimeSource(TimeSnapshot timeSource) {
            state.update(timeSource);
        }
    }


    public static final class ThrottleGateMarker {
    }
}
