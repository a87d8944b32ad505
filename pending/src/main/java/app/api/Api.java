/*
 * Bundles an API's name with the builder that creates its client and the key that identifies that
 * client. All three are fixed at construction and read back through getters. Option types let
 * callers pass no options, an Account or a GoogleSignInAccount to the builder. The builder's
 * default buildClient throws, so a subclass must override it, and the legacy entry point simply
 * forwards to it. ApiClient declares what a built client offers: connecting and disconnecting,
 * connection and sign-in state, scopes, features, the remote service and a dump of its state.
 */
package app.api;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.connection.ConnectionCallbacks;
import app.connection.ConnectionFailedListener;
import app.playservices.ClientSettings;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.io.PrintWriter;
import java.util.Set;

/** Describes an API by its name, client builder and client key. */
public final class Api<O extends Api.ApiOptions> {


  /** Base type for API options. */
  public interface ApiOptions {

    /** Default options instance. */
    NoOptions NO_OPTIONS = new NoOptions(0);

    /** No options. */
    final class NoOptions implements ApiOptions {
      /**
       * The no-argument constructor is private, so NO_OPTIONS is made through the int constructor
       * instead.
       */
      private NoOptions() {}

      /**
       * The int argument is never read.
       */
      NoOptions(int unused) {}
    }

    interface HasAccount extends ApiOptions {
      Account getAccount();
    }

    interface HasSignInAccount extends ApiOptions {
      GoogleSignInAccount getSignInAccount();
    }
  }

  public static class ClientKeyBase<C> {}

  public static final class ClientKey<C extends ApiClient> extends ClientKeyBase<C> {}

  public static abstract class ClientBuilderBase<T, O> {}

  public static abstract class ClientBuilder<T extends ApiClient, O> extends ClientBuilderBase<T, O> {
    /** Builds a new client. */
    public T buildClient(
        Context context,
        Looper looper,
        ClientSettings clientSettings,
        O options,
        ConnectionCallbacks connectionCallbacks,
        ConnectionFailedListener connectionFailedListener) {
      // Every concrete builder must override this, because calling the default always fails.
      throw new UnsupportedOperationException("buildClient must be implemented");
    }

    /** Builds a new client; forwards to {@link #buildClient}. */
    @Deprecated
    public T buildLegacyClient(
        Context context,
        Looper looper,
        ClientSettings clientSettings,
        O options,
        ApiConnection.Callbacks connectionCallbacks,
        ApiConnection.FailureListener connectionFailedListener) {
      // Passes every argument through unchanged, so overriding buildClient covers this path too.
      return buildClient(
          context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
    }
  }

  public static interface ApiClient {

    void setTag(String tag);

    void connect();

    boolean isConnected();

    boolean isConnecting();

    void setConnectionCallbacks(com.google.android.gms.common.internal.b_2.c_2 connectionCallbacks);

    boolean isSignedIn();

    Intent getSignInIntent();

    boolean isAvailable();

    Set<Scope> getScopes();

    Feature[] getAvailableFeatures();

    void setConnectionFailedListener(com.google.android.gms.common.internal.b_2.e_2 connectionFailedListener);

    void disconnect();

    int getMinVersion();

    String getServiceName();

    String getEndpoint();

    void getRemoteService(com.google.android.gms.common.internal.e_2 iFace, Set<Scope> scopes);

    void dump(String prefix, PrintWriter writer);
  }

  /**
   * Stored with raw types, so the getters return an unparameterized builder and key.
   */
  private final ClientBuilder clientBuilder;
  private final ClientKey clientKey;
  private final String apiName;

  /**
   * The shared type C ties the builder and key to one client type, and all three values are stored
   * without checks.
   */
  public <C extends ApiClient> Api(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> key) {
    this.apiName = name;
    this.clientBuilder = clientBuilder;
    this.clientKey = key;
  }

  public final ClientBuilder getClientBuilder() {
    return clientBuilder;
  }

  public final ClientKey getClientKey() {
    return clientKey;
  }

  /**
   * Returns the same builder as getClientBuilder.
   */
  public final ClientBuilder getBuilder() {
    return clientBuilder;
  }

  public final String getName() {
    return apiName;
  }
}
