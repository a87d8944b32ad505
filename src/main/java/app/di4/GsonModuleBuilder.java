/*
 * Collects a Gson through withGson and builds a GsonModule from it; withGson accepts null, so a
 * missing Gson surfaces only as an IllegalStateException from build.
 */
package app.di4;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

final class GsonModuleBuilder implements GsonComponent.Builder {
    private Gson gson;

    @Override
    public GsonComponent.Builder withGson(final Gson gson) {
        this.gson = gson;
        return this;
    }

    @Override
    public GsonComponent build() {
        Preconditions.checkBuilderRequirement(this.gson, Gson.class);
        return new GsonModule(this.gson);
    }
}
