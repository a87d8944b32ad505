/*
 * Adapts a wait listener to a Runnable so an executor can call onWaitFinished once the delay has
 * passed.
 */
package throttle;

final class WaitListenerRunnable implements Runnable {
    final WaitScheduler.WaitListener listener;

    WaitListenerRunnable(WaitScheduler.WaitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onWaitFinished();
    }
}
