/*
 * Holds one Context fixed at construction and returns that same reference from every getContext
 * call.
 */
package app.di4;

import android.content.Context;

final class ContextModule implements ContextComponent {
    private final Context context;

    @Override
    public Context getContext() {
        return this.context;
    }

    ContextModule(final Context context) {
        this.context = context;
    }
}
