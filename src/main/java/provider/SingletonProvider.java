package provider;

import javax.inject.Provider;

public final class SingletonProvider implements Provider<MapEventEmitter> {

    /**
     * The holder class is loaded on first use, which gives lazy creation that the JVM makes
     * thread-safe.
     */
    public static SingletonProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public MapEventEmitter get() {
        // Each call returns a new MapEventEmitter. Only the provider itself is a single instance.
        return new MapEventEmitter();
    }

    private static final class SingletonHolder {
        private static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
