/*
 * Schedules a listener on an executor so it fires a given number of milliseconds after the last
 * markStart, or at once if that much time has already passed. WaitGate builds on this: its
 * registrations go through the delay until its listener has run, and after that they go straight
 * to the executor.
 */
package throttle;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.concurrent.TimeUnit;

/**
 * Реализует задержку относительно времени начала операции.
 *
 * @see TimeSource
 */
public final class WaitScheduler {

    private final SystemClock clock;
    private long startMillis;

    public WaitScheduler() {
        this.clock = new SystemClock();
    }

    /**
     * Фиксирует начало операции.
     */
    public void markStart() {
        startMillis = System.currentTimeMillis();
    }

    /**
     * Запланировать абстрактную задачу после {@code waused }
     * с момента последнего вызова {@link #markStart}.
     */
    public void scheduleAfterWait(long waused,
                                  ICommonExecutor scheduler,
                                  WaitListener waitListener) {
        long now = System.currentTimeMillis();
        long elapsed = now - startMillis;

        // Example: markStart at time T and a call at T+4000 with waused 10000 give a 6000 ms
        // delay; at T+12000 the max clamps it to 0. Without an earlier markStart, startMillis is 0
        // and the delay is 0.
        long delay = Math.max(waused - elapsed, 0L);

        scheduler.executeDelayed(new WaitListenerRunnable(waitListener), delay);
    }

    public interface WaitListener {
        void onWaitFinished();
    }

    /**
     * 10 секунд.
     */
    public static final long WAIT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Guard, который гарантирует, что действие будет выполнено после задержки.
     */
    public static final class WaitGate {

        private final WaitScheduler waitScheduler;
        private final WaitListener waitListener;
        boolean released = false;


        public WaitGate(Runnable action) {
            // Each gate takes its scheduler from CartFragment.getInstance(), so its delay is
            // measured from whatever markStart that scheduler last recorded.
            this.waitScheduler = CartFragment.getInstance().getScheduler();
            this.waitListener = new WaitGateReleaser(this, action);
        }

        /**
         * Регистрация действия. Если guard уже завершён — выполняется немедленно.
         */
        public void runWhenReleased(long millis, ICommonExecutor scheduler) {
            // Until the listener has run, every call schedules another delayed run, so two calls
            // made before release run the action twice.
            if (!released) {
                waitScheduler.scheduleAfterWait(millis, scheduler, waitListener);
            } else {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        waitListener.onWaitFinished();
                    }
                });
            }
        }

    }
}
