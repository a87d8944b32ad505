package app.kit;

import appcomponent.AppComponent;

import java.util.Objects;

public final class KitComponentBuilder {

    private AppComponent parent;

    KitComponentBuilder() {
    }

    /**
     * Null is rejected here, so a null parent can never reach build.
     */
    public void setParent(AppComponent appComponent) {
        Objects.requireNonNull(appComponent);
        parent = appComponent;
    }

    public KitComponent build() {
        // Checks that a parent was set before the component is built.
        c5.a_2.b(AppComponent.class, parent);
        return new DaggerKitComponent(parent);
    }
}
