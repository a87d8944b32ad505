/*
 * Holds one process-wide ExecutorFactory, which by default builds a single-worker pool behind a
 * wrapper that cannot be reconfigured.
 */
package app.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import threading.WorkerThreadFactory;

public final class ExecutorProvider {
    /**
     * Volatile so that a read from any thread sees the latest assigned factory; within this class
     * only its initializer sets it.
     */
    private static volatile ExecutorFactory factory = new DefaultExecutorFactory();

    // Single-thread pool whose idle thread is allowed to time out.
    private static final class DefaultExecutorFactory implements ExecutorFactory {
        @Override
        public ExecutorService createExecutor(WorkerThreadFactory threadFactory) {
            // Core and maximum size are both 1 and the queue is unbounded, so tasks run one at a
            // time in submit order.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
            // This lets the pool shrink to zero threads after 60 idle seconds.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            return Executors.unconfigurableExecutorService(threadPoolExecutor);
        }
    }

    public static ExecutorFactory getFactory() {
        return factory;
    }
}
