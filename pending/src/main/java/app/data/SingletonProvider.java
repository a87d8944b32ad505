package app.data;

import yb.c_2;

public final class SingletonProvider implements c_2 {

    public static SingletonProvider getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns a new ShopServiceJsonParser on every call. Only the provider itself is single.
     */
    @Override
    public final Object get() {
        return new ShopServiceJsonParser();
    }

    // Lazily initialized single instance.
    private static final class Holder {
        private static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
