package provider;

import yb.c_2;

public final class SingletonProvider implements c_2 {

    /**
     * The holder class is loaded on first use, which gives lazy creation that the JVM makes
     * thread-safe.
     */
    public static SingletonProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        // Each call returns a new SingletonValue. Only the provider itself is a single instance.
        return new SingletonValue();
    }

    private static final class SingletonHolder {
        private static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
