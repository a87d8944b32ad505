/*
 * Exposes one shared SingletonHolder through a static SingletonProvider whose get() returns the
 * same INSTANCE whatever type parameter is requested.
 */
package app.util.singleton;

public final class SingletonHolder<R> {

    static final SingletonHolder<?> INSTANCE = new SingletonHolder<>();
    private static final SingletonProvider PROVIDER = new SingletonProvider<>();

    public static SingletonProvider provider() {
        return PROVIDER;
    }

    public static final class SingletonProvider<R> implements Supplier<SingletonHolder<R>> {

        public final SingletonHolder get() {
            return INSTANCE;
        }
    }
}
