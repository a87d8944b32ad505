/*
 * Creating a factory constructs an AsyncOperationRunner and keeps no reference to it.
 */
package db.async;

public final class AsyncOperationFactory {
    public AsyncOperationFactory() {
        new AsyncOperationRunner();
    }
}
