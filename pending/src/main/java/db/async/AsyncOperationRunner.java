/*
 * Drains a queue of AsyncOperation objects: each one taken wakes the threads waiting on it and
 * bumps a counter. The loop ends when the queue stays empty through a one-second wait and a second
 * locked check, or on interruption.
 */
package db.async;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class AsyncOperationRunner implements Runnable, Handler.Callback {
    /**
     * Static, so every runner instance shares this one pool.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private int pendingCount;
    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells Handler the message was not consumed, so its own handling still
        // runs.
        return false;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                AsyncOperation operation = (AsyncOperation) queue.poll(1, TimeUnit.SECONDS);
                if (operation == null) {
                    // The second poll holds the runner's lock, so the decision to stop is ordered
                    // against other code synchronized on this runner.
                    synchronized (this) {
                        operation = (AsyncOperation) queue.poll();
                        if (operation == null) return;
                    }
                }

                System.currentTimeMillis();

                System.currentTimeMillis();

                // Wake up threads waiting on this operation
                synchronized (operation) {
                    // notifyAll needs the operation's monitor, hence the synchronized block.
                    operation.notifyAll();
                }
                synchronized (this) {
                    pendingCount += 1;
                    if (AsyncOperationRunner.this.pendingCount == 0) {
                        this.notifyAll();
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.w("greenDAO", Thread.currentThread().getName() + " was interruppted", e);
        }
    }

}
