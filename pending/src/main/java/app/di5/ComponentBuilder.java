/*
 * Collects the AppComponent that a MainComponentComponent is built from, then builds that
 * component from it.
 */
package app.di5;

import java.util.Objects;

import appcomponent.AppComponent;

import checks.AddressMapper;

public final class ComponentBuilder {
    private AppComponent module;

    ComponentBuilder() {
    }

    public final void setModule(AppComponent appComponent) {
        // Objects.requireNonNull throws NullPointerException here on null, so the stored module is
        // never null once this returns.
        Objects.requireNonNull(appComponent);
        this.module = appComponent;
    }

    /**
     * setModule must be called first; build passes the module to checkBuilderRequirement and only
     * then creates a ComponentImpl.
     */
    public final MainComponentComponent build() {
        AddressMapper.checkBuilderRequirement(AppComponent.class, this.module);
        return new ComponentImpl(this.module);
    }
}
