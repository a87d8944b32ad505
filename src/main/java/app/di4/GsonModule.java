/*
 * Wraps a single Gson instance and returns that same reference from getGson.
 */
package app.di4;

import com.google.gson.Gson;

final class GsonModule implements GsonComponent {
    private final Gson gson;

    @Override
    public Gson getGson() {
        return this.gson;
    }

    GsonModule (final Gson gson) {
        this.gson = gson;
    }
}
