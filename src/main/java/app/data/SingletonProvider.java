/*
 * Dagger factory whose get returns the shared ShopServiceJsonParser.INSTANCE on every call.
 * getInstance returns the one SingletonProvider held by the nested Holder class.
 */
package app.data;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<ShopServiceJsonParser> {

    public static SingletonProvider getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the ShopServiceJsonParser object.
     */
    @Override
    public final ShopServiceJsonParser get() {
        return ShopServiceJsonParser.INSTANCE;
    }

    // Lazily initialized single instance.
    private static final class Holder {
        private static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
