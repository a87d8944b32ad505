/*
 * Declares how an ExecutorService is built from a supplied WorkerThreadFactory.
 */
package app.executors;

import java.util.concurrent.ExecutorService;

import threading.WorkerThreadFactory;

public interface ExecutorFactory {
    ExecutorService createExecutor(WorkerThreadFactory threadFactory);
}
