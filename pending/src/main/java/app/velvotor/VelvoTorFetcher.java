/*
 * Fetches an ID and its scope through VelvoTorClient and reports the outcome to a ResultCallback.
 * fetch starts the client task and attaches a CompletionListener, which is also kept in
 * pendingListeners under lock until the task completes. On completion the listener first drops
 * itself from the list. It then either maps the numeric scope and calls onSuccess, or passes the
 * task's exception to onFailure.
 */
package app.velvotor;

import android.content.Context;

import app.service.Intrinsics;

import appset.AppSetIdInfo;

import appsetclient.VelvoTorClient;

import java.util.ArrayList;

import tasks.OnCompleteListener;
import tasks.Task;

public final class VelvoTorFetcher implements IdFetcher {
    private final Object lock = new Object();
    /**
     * Every CompletionListener sits here from just before it is attached until its task completes,
     * and each add and remove holds lock.
     */
    private final ArrayList<OnCompleteListener<AppSetIdInfo>> pendingListeners = new ArrayList<>();

    public VelvoTorFetcher() throws Throwable {
    }

    // Removes itself from the pending list, then reports the task result to the callback
    final class CompletionListener implements OnCompleteListener<AppSetIdInfo> {
        final ResultCallback callback;

        CompletionListener(ResultCallback resultCallback) {
            this.callback = resultCallback;
        }

        @Override // tasks.OnCompleteListener
        public final void onComplete(Task<AppSetIdInfo> completedTask) {
            VelvoTorScope velvoTorScope;
            // The listener leaves the list before either callback runs, so the list is already
            // free of it by the time onSuccess or onFailure is called.
            synchronized (VelvoTorFetcher.this.lock) {
                VelvoTorFetcher.this.pendingListeners.remove(this);
            }
            if (completedTask.isSuccessful()) {
                ResultCallback resultCallback = this.callback;
                AppSetIdInfo result = completedTask.getResult();
                Intrinsics.checkNotNullExpressionValue(result, "completedTask.result");
                String id = result.getId();
                VelvoTorFetcher velvoTorFetcher = VelvoTorFetcher.this;
                AppSetIdInfo scopeResult = completedTask.getResult();
                Intrinsics.checkNotNullExpressionValue(scopeResult, "completedTask.result");
                velvoTorFetcher.getClass();
                // Numeric scope mapping: 1 gives APP, 2 gives DEVELOPER, and anything else, for
                // example 0 or 3, gives UNKNOWN.
                int scope = scopeResult.getScope();
                if (scope == 1) {
                    velvoTorScope = VelvoTorScope.APP;
                } else if (scope != 2) {
                    velvoTorScope = VelvoTorScope.UNKNOWN;
                } else {
                    velvoTorScope = VelvoTorScope.DEVELOPER;
                }
                resultCallback.onSuccess(id, velvoTorScope);
                return;
            }
            this.callback.onFailure(completedTask.getException());
        }
    }

    /**
     * Static accessors that return the listener list and the lock of a given fetcher.
     */
    public static final ArrayList access$getPendingListeners$p(VelvoTorFetcher velvoTorFetcher) {
        return velvoTorFetcher.pendingListeners;
    }

    public static final Object access$getLock$p(VelvoTorFetcher velvoTorFetcher) {
        return velvoTorFetcher.lock;
    }

    @Override // app.velvotor.IdFetcher
    public void fetch(Context context, ResultCallback resultCallback) throws Throwable {
        Task<AppSetIdInfo> task = new VelvoTorClient(context).getVelvoTorInfo();
        Intrinsics.checkNotNullExpressionValue(task, "client.velvoTorInfo");
        CompletionListener listener = new CompletionListener(resultCallback);
        // The listener is recorded before it is attached, so if the task completes right away, the
        // removal in onComplete still finds it in the list.
        synchronized (this.lock) {
            this.pendingListeners.add(listener);
        }
        task.addOnCompleteListener(listener);
    }
}
