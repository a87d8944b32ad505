/*
 * Collects a Context through withContext and wraps it in a ContextModule when build is called.
 */
package app.di4;

import android.content.Context;

import java.util.Objects;

import dagger.internal.Preconditions;

final class ContextModuleBuilder implements ContextComponent.Builder {
    private Context context;

    @Override
    public ContextComponent.Builder withContext(final Context context) {
        // requireNonNull rejects null right away, so the check in build only fails if withContext
        // was never called.
        this.context = Objects.requireNonNull(context);
        return this;
    }

    @Override
    public ContextComponent build() {
        Preconditions.checkBuilderRequirement(this.context, Context.class);
        return new ContextModule(this.context);
    }
}
