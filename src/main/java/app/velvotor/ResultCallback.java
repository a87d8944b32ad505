package app.velvotor;

/**
 * VelvoTorFetcher calls exactly one of these per fetch.
 */
public interface ResultCallback {
    void onFailure(Throwable error);

    void onSuccess(String id, VelvoTorScope scope);
}
