package app.di4;

import com.google.gson.Gson;

import checks.BindingChecks;

/**
 * Unlike withContext, withGson accepts null; only build rejects a missing Gson.
 */
final class GsonModuleBuilder implements GsonComponent.Builder {
    private Gson gson;

    @Override
    public GsonComponent.Builder withGson(final Gson gson) {
        this.gson = gson;
        return this;
    }

    @Override
    public GsonComponent build() {
        BindingChecks.requireBinding(Gson.class, this.gson);
        return new GsonModule(this.gson);
    }
}
