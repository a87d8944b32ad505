/*
 * Provider that returns a new, settings-applied client.ClientBuilder from each get(), with one
 * shared provider instance kept in a holder class.
 */
package app.di7;

public final class ClientBuilderProvider implements inject.Provider {

    static final class ClientBuilderHolder {

        /**
         * Created when the holder class initializes, on first access.
         */
        static final ClientBuilderProvider instance = new ClientBuilderProvider();
    }


    @Override
    public final Object get() {
        return provideClientBuilder();
    }

    private client.ClientBuilder provideClientBuilder() {
        // Reads the module field; the value itself is not used.
        int clientMarker = ClientModule.marker;
        client.ClientBuilder result = new client.ClientBuilder(0);
        result.applySettings(result.readSettings());
        return result;
    }
}
