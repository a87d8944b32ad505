/*
 * Builds a new ChatSessionManager on each get() from five providers, each read once in field
 * order, with the values passed positionally. The generic type of each field, not its name, shows
 * what it supplies: in constructor order, SessionCallbacks, VisitorRepository,
 * ConditionInteractor, AuthRepository and AuthInteractor.
 */
package app.di14;

import app.chat.service.SessionCallbacks;

public final class SessionProvider implements yb.c_2 {
    private final lc.a_2<SessionCallbacks> configProvider;
    private final lc.a_2<VisitorRepository> handlerProvider;
    private final lc.a_2<ConditionInteractor> clientProvider;
    private final lc.a_2<AuthRepository> storageProvider;
    private final lc.a_2<AuthInteractor> repositoryProvider;

    public SessionProvider(lc.a_2<SessionCallbacks> configProvider, lc.a_2<VisitorRepository> handlerProvider, lc.a_2<ConditionInteractor> clientProvider, lc.a_2<AuthRepository> storageProvider, lc.a_2<AuthInteractor> repositoryProvider) {
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
        this.clientProvider = clientProvider;
        this.storageProvider = storageProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        return new ChatSessionManager(this.configProvider.get(), this.handlerProvider.get(), this.clientProvider.get(), this.storageProvider.get(), this.repositoryProvider.get());
    }
}
