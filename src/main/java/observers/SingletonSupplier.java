/*
 * Provider whose single instance is created lazily by the nested Holder class on the first
 * getInstance call. get, however, builds a new ObserverList on every call.
 */
package observers;

import javax.inject.Provider;
public final class SingletonSupplier implements Provider {
    private static final class Holder {
        private static final SingletonSupplier INSTANCE = new SingletonSupplier();

        private Holder() {
        }
    }

    public static SingletonSupplier getInstance() {
        return Holder.INSTANCE;
    }

    @Override // app.di.Provider
    public Object get() {
        return new ObserverList();
    }
}
