/*
 * Factory that assembles a ChatFeature from seven injected interactors and a Context. get() takes
 * one value from each provider in field order, then null-checks the module and every value, then
 * passes them to the ChatFeature constructor in the same order. Each call produces a new
 * ChatFeature and asks every provider again. The module is only dereferenced and never otherwise
 * used.
 */
package app.di.module;

import android.content.Context;

import app.di14.SearchInteractor;
import app.di14.AuthChatInteractor;
import app.di14.ConditionInteractor;
import app.di14.ConfigurationInteractor;
import app.di14.FeedbackInteractor;
import app.di14.FileInteractor;
import app.di14.MessageInteractor;

import app.service.Intrinsics;

import feature.ChatFeature;

import configuration.ConfigurationModule;

import binding.ComponentHolder;

import binding.Factory;

import store.StoreSource;

public final class ChatFeatureProvider implements Factory {
    private final StoreSource module;
    /**
     * The fields are generic while the constructor takes raw providers, so a provider that returns
     * the wrong type is not caught until get() assigns its result and the inserted cast fails.
     */
    private final inject.Provider<AuthChatInteractor> authChatInteractorProvider;
    private final inject.Provider<MessageInteractor> messageInteractorProvider;
    private final inject.Provider<SearchInteractor> searchInteractorProvider;
    private final inject.Provider<FileInteractor> fileInteractorProvider;
    private final inject.Provider<ConditionInteractor> conditionInteractorProvider;
    private final inject.Provider<FeedbackInteractor> feedbackInteractorProvider;
    private final inject.Provider<ConfigurationInteractor> configurationInteractorProvider;
    private final inject.Provider<Context> contextProvider;

    /**
     * The last two arguments are a ConfigurationModule and a ComponentHolder. Their assignments
     * below compile only because both are assignable to inject.Provider, and their get() results
     * are taken as a ConfigurationInteractor and a Context.
     */
    public ChatFeatureProvider(
            StoreSource module,
            inject.Provider authChatInteractorProvider,
            inject.Provider messageInteractorProvider,
            inject.Provider searchInteractorProvider,
            inject.Provider fileInteractorProvider,
            inject.Provider conditionInteractorProvider,
            inject.Provider feedbackInteractorProvider,
            ConfigurationModule configurationInteractorProvider,
            ComponentHolder contextProvider) {
        this.module = module;
        this.authChatInteractorProvider = authChatInteractorProvider;
        this.messageInteractorProvider = messageInteractorProvider;
        this.searchInteractorProvider = searchInteractorProvider;
        this.fileInteractorProvider = fileInteractorProvider;
        this.conditionInteractorProvider = conditionInteractorProvider;
        this.feedbackInteractorProvider = feedbackInteractorProvider;
        this.configurationInteractorProvider = configurationInteractorProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        StoreSource module = this.module;
        // All eight providers run before any check, so their side effects happen even when the
        // module or a later value turns out to be null.
        AuthChatInteractor authChatInteractor = authChatInteractorProvider.get();
        MessageInteractor messageInteractor = messageInteractorProvider.get();
        SearchInteractor searchInteractor = searchInteractorProvider.get();
        FileInteractor fileInteractor = fileInteractorProvider.get();
        ConditionInteractor conditionInteractor = conditionInteractorProvider.get();
        FeedbackInteractor feedbackInteractor = feedbackInteractorProvider.get();
        ConfigurationInteractor configurationInteractor = configurationInteractorProvider.get();
        Context context = contextProvider.get();
        // getClass throws NullPointerException on a null module before the ChatFeature is built.
        module.getClass();
        Intrinsics.checkNotNullParameter(authChatInteractor, "authChatInteractor");
        Intrinsics.checkNotNullParameter(messageInteractor, "messageInteractor");
        Intrinsics.checkNotNullParameter(searchInteractor, "searchInteractor");
        Intrinsics.checkNotNullParameter(fileInteractor, "fileInteractor");
        Intrinsics.checkNotNullParameter(conditionInteractor, "conditionInteractor");
        Intrinsics.checkNotNullParameter(feedbackInteractor, "feedbackInteractor");
        Intrinsics.checkNotNullParameter(configurationInteractor, "configurationInteractor");
        Intrinsics.checkNotNullParameter(context, "context");
        return new ChatFeature(authChatInteractor, messageInteractor, searchInteractor, fileInteractor, conditionInteractor, feedbackInteractor, configurationInteractor, context);
    }
}
