/*
 * Contract for fetching an ID with a Context and reporting the outcome to a ResultCallback.
 */
package app.velvotor;

import android.content.Context;

public interface IdFetcher {
    void fetch(Context context, ResultCallback resultCallback) throws Throwable;
}
