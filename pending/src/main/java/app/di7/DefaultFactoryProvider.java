/*
 * Provider that returns a new core.CoreFactory from each get(); the holder class creates its one
 * shared provider instance on first access, under JVM class-initialization locking.
 */
package app.di7;

public final class DefaultFactoryProvider implements inject.Provider {

    static final class InstanceHolder {

        static final DefaultFactoryProvider instance = new DefaultFactoryProvider();
    }


    @Override
    public final Object get() {
        return provideRestServicesFactory();
    }

    private core.CoreFactory provideRestServicesFactory() {
        // Reads the module fields; the values themselves are not used.
        int clientMarker = ClientModule.marker;
        int coreMarker = CoreModule.marker;
        return new core.CoreFactory();
    }

}
