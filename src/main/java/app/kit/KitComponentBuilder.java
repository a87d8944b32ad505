/*
 * Collects the parent AppComponent and builds a DaggerKitComponent from it; setParent rejects
 * null, and build rejects a parent that was never set.
 */
package app.kit;

import appcomponent.AppComponent;

import dagger.internal.Preconditions;

import java.util.Objects;

import stories.di.StoriesComponent;

public final class KitComponentBuilder {

    private AppComponent parent;

    public KitComponentBuilder() {
    }

    public void setParent(AppComponent appComponent) {
        Objects.requireNonNull(appComponent);
        parent = appComponent;
    }

    public StoriesComponent build() {
        Preconditions.checkBuilderRequirement(parent, AppComponent.class);
        return new DaggerKitComponent(parent);
    }
}
