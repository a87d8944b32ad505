/*
 * Builds the chat feature's dependency graph in two levels: an application component created from
 * a Context, and fragment components created from it that finish by assigning a view model to
 * ChatView. The application component's constructor wraps all of its bindings except the context
 * holder in LazyProvider.create. A fragment component reads the application component's provider
 * fields directly, so its bindings reuse those providers and add fragment-level ones on top. The
 * required order is builder(), setContext, build, then fragmentBuilder(), setFragment, build, and
 * finally inject.
 */
package app.chat.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.view.h1_2;
import androidx.fragment.app.Fragment;

import app.chat.mapper.ChatUtils;
import app.chat.service.AuthService2;
import app.chat.service.ChatFileStore;
import app.chat.service.ChatScreenController;
import app.chat.service.FileUploader;
import app.chat.service.MessageStorage;
import app.chat.service.NetworkResultConfigurationProvider;
import app.chat.service.SessionCallbacks;
import app.chat.service.TokenStorage;
import app.chat.service.VisitorStore;
import app.chat.storage.ChatDao;
import app.chat.storage.FileDao;
import app.chat.storage.MessageDao;
import app.di.ApiFactory;
import app.di.ChatRepositoryFactory;
import app.di.ServiceFactory2;

import stores.StoreSource;

import bindings.ControllerFactory;
import bindings.DispatcherFactory;
import bindings.MapFactory;
import bindings.SessionScopeFactory;

import checks.Preconditions;

import com.calvizo.chat.data.local.db.database.ChatDatabase;
import com.calvizo.chat.presentation.ChatView;
import com.calvizo.chat.presentation.m0_2;
import com.google.gson.Gson;

import media.MediaStorage;

import users.UserService;

import services.AnalyticsTracker;
import services.CacheStorage;
import services.ConfigStorage;
import services.NetworkApi;
import services.PreferencesStore;

import database.DatabaseModule;

import okhttp3.OkHttpClient;

import prefs.Preferences;

import chatapi.ChatApi;

import data.DataFactory;
import data.LocalFactory;

import providers.ApiServiceFactory;
import providers.ChatStateFactory;
import providers.InteractorFactory;
import providers.PresenterFactory;
import providers.ProviderFactory;
import providers.RepositoryFactory;
import providers.StorageFactory;
import providers.TransportFactory;

import app.address.analytics.ComponentHolder;
import app.address.analytics.LazyProvider;

import modules.ChatControllerFactory;
import modules.DbFactory;
import modules.NetworkFactory;
import modules.ResultFactory;
import modules.StoreFactory;

import inject.Provider;

public final class ChatComponent {

    /**
     * Returns a new builder on each call; setContext has to be called on it before build, which
     * otherwise hands a null context to Preconditions.checkRequirement.
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    private static final class AppComponentBuilder implements AppComponent.Builder {

        private Context context;

        AppComponentBuilder() {
        }

        @Override
        public final AppComponent.Builder setContext(Context context) {
            // Calling getClass() throws NullPointerException on a null argument, so a null context
            // is rejected here instead of being stored.
            context.getClass();
            this.context = context;
            return this;
        }

        @Override
        public final AppComponent build() {
            Preconditions.checkRequirement(Context.class, this.context);
            // Two separate h1_2 instances are created: the first fills the networkModule parameter
            // and the second the utilsModule parameter, so network and utility bindings do not
            // share one module object; ChatUtils fills the storageModule slot.
            return new AppComponentImpl(new h1_2(), new ChatUtils(), new h1_2(), new DatabaseModule(), this.context);
        }
    }

    private static final class AppComponentImpl implements AppComponent {

        /**
         * Passed to each FragmentComponentBuilder so fragment components can read this component's
         * provider fields.
         */
        private final AppComponentImpl self;
        private Provider<AnalyticsTracker> analyticsProvider;
        private Provider<ChatApi> chatApiProvider;
        private Provider<ChatDatabase> chatDatabaseProvider;
        private Provider<ChatDao> chatRepositoryProvider;
        private Provider<FileDao> cacheProvider;
        private ComponentHolder contextProvider;
        private Provider<ChatScreenController> localStorageProvider;
        private Provider<TokenStorage> mediatorProvider;
        private Provider<MessageDao> messageProvider;
        private Provider<AuthService2> networkProvider;
        private Provider<OkHttpClient> okHttpProvider;
        private Provider<Preferences> preferencesProvider;
        private Provider<Gson> gsonProvider;
        private Provider<VisitorStore> serviceProvider;
        private Provider<SessionCallbacks> sessionProvider;
        private Provider<SharedPreferences> sharedPreferencesProvider;
        private Provider<UserService> userProvider;
        private Provider<NetworkApi> apiProvider;

        /**
         * Providers are assigned in dependency order, because each factory receives the provider
         * fields it needs as they are at that moment; moving a line above the one that assigns its
         * input would pass null into the factory. For example, the ChatDao provider needs
         * chatDatabaseProvider, which needs contextProvider.
         */
        AppComponentImpl(h1_2 networkModule, ChatUtils storageModule, h1_2 utilsModule, DatabaseModule dbModule, Context ctx) {
            this.self = this;
            this.contextProvider = ComponentHolder.create(ctx);
            this.chatDatabaseProvider = LazyProvider.create(new ResultFactory(dbModule, this.contextProvider, 1));
            this.chatRepositoryProvider = LazyProvider.create(new ServiceFactory2(dbModule, this.chatDatabaseProvider, 0));
            this.sharedPreferencesProvider = LazyProvider.create(new ServiceFactory2(storageModule, this.contextProvider, 1));
            // The ChatApi provider is built from networkModule alone and then feeds the
            // OkHttpClient provider on the next line.
            this.chatApiProvider = LazyProvider.create(new DataFactory(4, networkModule));
            this.okHttpProvider = LazyProvider.create(new DbFactory(networkModule, this.chatApiProvider, 1));
            this.gsonProvider = LazyProvider.create(new ProviderFactory(6, utilsModule));
            // Preferences combines the HTTP client, the ChatDao, Gson and the context, and is an
            // input to the ChatScreenController and SessionCallbacks bindings here and to the
            // fragment-level message storage and file uploader providers.
            this.preferencesProvider = LazyProvider.create(new ChatRepositoryFactory(networkModule, this.okHttpProvider, this.chatRepositoryProvider, this.gsonProvider, this.contextProvider));
            this.localStorageProvider = LazyProvider.create(new RepositoryFactory(this.chatRepositoryProvider, this.sharedPreferencesProvider, this.preferencesProvider));
            this.cacheProvider = LazyProvider.create(new StoreFactory(dbModule, this.chatDatabaseProvider, 1));
            this.sessionProvider = LazyProvider.create(new InteractorFactory(this.preferencesProvider, this.cacheProvider, this.chatRepositoryProvider, 0));
            this.serviceProvider = LazyProvider.create(new TransportFactory(this.sharedPreferencesProvider, this.gsonProvider, 0));
            this.messageProvider = LazyProvider.create(new ApiFactory(dbModule, this.chatDatabaseProvider, 0));
            // UserService is built from the HTTP client and Gson; it then feeds NetworkApi, the
            // AuthService2 chain and the analytics chain that ends in TokenStorage.
            this.userProvider = LazyProvider.create(new ApiServiceFactory(networkModule, this.okHttpProvider, this.gsonProvider));
            this.apiProvider = LazyProvider.create(new NetworkFactory(networkModule, this.userProvider, 1));
            this.networkProvider = LazyProvider.create(new ApiServiceFactory(this.messageProvider, this.chatRepositoryProvider, this.apiProvider, 0));
            this.analyticsProvider = LazyProvider.create(new ApiFactory(networkModule, this.userProvider, 1));
            this.mediatorProvider = LazyProvider.create(new ProviderFactory(0, this.analyticsProvider));
        }

        @Override
        public final TokenStorage mediator() {
            return this.mediatorProvider.get();
        }

        @Override
        public final AuthService2 network() {
            return this.networkProvider.get();
        }

        /**
         * storage() hands out the SessionCallbacks built from Preferences, the FileDao and the
         * ChatDao.
         */
        @Override
        public final SessionCallbacks storage() {
            return this.sessionProvider.get();
        }

        /**
         * chatState() returns the ChatScreenController built from the ChatDao, SharedPreferences
         * and Preferences providers.
         */
        @Override
        public final ChatScreenController chatState() {
            return this.localStorageProvider.get();
        }

        /**
         * analytics() returns the VisitorStore built from SharedPreferences and Gson.
         */
        @Override
        public final VisitorStore analytics() {
            return this.serviceProvider.get();
        }

        /**
         * Each call returns a new builder bound to this component, so several fragment components
         * can be built from one application component and all of them read its providers.
         */
        @Override
        public final FragmentComponent.Builder fragmentBuilder() {
            return new FragmentComponentBuilder(this.self);
        }
    }

    private static final class FragmentComponentBuilder implements FragmentComponent.Builder {

        private final AppComponentImpl appComponent;
        private Fragment fragment;

        FragmentComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final FragmentComponent.Builder setFragment(Fragment fragment) {
            // As in the application builder, getClass() rejects a null fragment here instead of
            // storing it.
            fragment.getClass();
            this.fragment = fragment;
            return this;
        }

        @Override
        public final FragmentComponent build() {
            Preconditions.checkRequirement(Fragment.class, this.fragment);
            // The no-argument StoreSource becomes the fragment scope used by the user-service,
            // config and preferences-store bindings, while StoreSource(0) becomes the view-model
            // scope used by the media storage and view model bindings.
            return new FragmentComponentImpl(this.appComponent, new StoreSource(), new StoreSource(0), this.fragment);
        }
    }

    /**
     * Keeps no reference to the application component; the application providers it needs are
     * captured into factories during construction.
     */
    private static final class FragmentComponentImpl implements FragmentComponent {

        private ComponentHolder fragmentProvider;
        private MapFactory transportFactory;
        private StorageFactory networkStorageProvider;
        private StorageFactory authStorageProvider;
        private ControllerFactory controllerFactory;
        private DispatcherFactory dispatcherFactory;
        private Provider<UserService> userServiceProvider;
        private Provider<CacheStorage> cacheProvider;
        private Provider<MessageStorage> messageStorageProvider;
        private ChatStateFactory chatStateProvider;
        private SessionScopeFactory sessionScope;
        private Provider<ConfigStorage> configStorageProvider;
        private LocalFactory fileStorageFactory;
        private DataFactory dataFactory;
        private Provider<ChatFileStore> fileStoreProvider;
        private InteractorFactory interactorFactory;
        private Provider<FileUploader> fileUploaderProvider;
        private DataFactory dataStorageProvider;
        private Provider<PreferencesStore> preferencesStorageProvider;
        private Provider<NetworkResultConfigurationProvider> networkStoreProvider;
        private Provider<MediaStorage> mediaStorageProvider;
        private Provider<m0_2> viewModelProvider;

        /**
         * Order matters here too: transportFactory comes first because the controller, dispatcher,
         * chat-state, session-scope and interactor factories all take it, and authStorageProvider
         * must exist before the dispatcher, chat-state and session-scope factories read it.
         * Several bindings are plain factories passed on as inputs instead of LazyProvider-wrapped
         * fields.
         */
        FragmentComponentImpl(AppComponentImpl appComponent, StoreSource scope, StoreSource viewModelScopeProvider, Fragment fragment) {
            this.fragmentProvider = ComponentHolder.create(fragment);
            this.transportFactory = new MapFactory(appComponent.serviceProvider, 0);
            this.networkStorageProvider = new StorageFactory(appComponent.localStorageProvider, 1);
            this.authStorageProvider = new StorageFactory(appComponent.networkProvider, 2);
            this.controllerFactory = new ControllerFactory(appComponent.mediatorProvider, this.transportFactory, 0);
            this.dispatcherFactory = new DispatcherFactory(appComponent.sessionProvider, this.transportFactory, this.networkStorageProvider, this.authStorageProvider, this.controllerFactory);
            // This UserService comes from the fragment scope and the application's OkHttpClient
            // provider, separate from the application's own userProvider; cache, config storage
            // and the file store are built on this fragment-level one.
            this.userServiceProvider = LazyProvider.create(new StoreFactory(scope, appComponent.okHttpProvider, 0));
            this.cacheProvider = LazyProvider.create(new ResultFactory(scope, this.userServiceProvider, 0));
            this.messageStorageProvider = LazyProvider.create(new ChatStateFactory(appComponent.contextProvider, appComponent.chatRepositoryProvider, appComponent.preferencesProvider, this.cacheProvider, 0));
            this.chatStateProvider = new ChatStateFactory(this.messageStorageProvider, appComponent.localStorageProvider, this.transportFactory, this.authStorageProvider, 1);
            this.sessionScope = new SessionScopeFactory(this.transportFactory, this.authStorageProvider, this.messageStorageProvider, 0);
            this.configStorageProvider = LazyProvider.create(new NetworkFactory(scope, this.userServiceProvider, 0));
            this.fileStorageFactory = new LocalFactory(appComponent.contextProvider, 0);
            this.dataFactory = new DataFactory(0, appComponent.contextProvider);
            this.fileStoreProvider = LazyProvider.create(new PresenterFactory(this.configStorageProvider, appComponent.cacheProvider, this.fileStorageFactory, this.dataFactory, 0));
            this.interactorFactory = new InteractorFactory(this.fileStoreProvider, this.messageStorageProvider, this.transportFactory, 1);
            this.fileUploaderProvider = LazyProvider.create(new DataFactory(1, appComponent.preferencesProvider));
            this.dataStorageProvider = new DataFactory(2, this.fileUploaderProvider);
            // PreferencesStore, by contrast, is built from the application-level userProvider.
            this.preferencesStorageProvider = LazyProvider.create(new DbFactory(scope, appComponent.userProvider, 0));
            this.networkStoreProvider = LazyProvider.create(new StorageFactory(this.preferencesStorageProvider, 0));
            LocalFactory configurationFactory = new LocalFactory(this.networkStoreProvider, 1);
            // Media storage gathers nine inputs: the view-model scope, dispatcher, chat state,
            // session scope, interactor, screen-controller storage, the file-uploader data
            // factory, the network configuration factory and the context, so each must be assigned
            // before this line.
            this.mediaStorageProvider = LazyProvider.create(new ChatControllerFactory(viewModelScopeProvider, this.dispatcherFactory, this.chatStateProvider, this.sessionScope, this.interactorFactory, this.networkStorageProvider, this.dataStorageProvider, configurationFactory, appComponent.contextProvider));
            // Combines the view-model scope, the fragment holder and media storage; this is the
            // only provider that inject reads.
            this.viewModelProvider = LazyProvider.create(new InteractorFactory(viewModelScopeProvider, this.fragmentProvider, this.mediaStorageProvider));
        }

        @Override
        public final void inject(ChatView chatView) {
            // Each inject call invokes get() on the view model provider and stores the result in
            // ChatView's field a.
            chatView.a = this.viewModelProvider.get();
        }
    }
}
