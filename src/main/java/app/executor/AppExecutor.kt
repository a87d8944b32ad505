package app.executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The app's shared background executor, handed out by the graph's ExecutorProvider.
 */
class AppExecutor : Executor by Executors.newCachedThreadPool()
