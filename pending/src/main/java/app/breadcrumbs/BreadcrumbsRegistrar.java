/*
 * Satisfies BreadcrumbSource by logging, on every register call, that no handler could be
 * registered.
 */
package app.breadcrumbs;

import logging.Logger;

public final class BreadcrumbsRegistrar implements BreadcrumbSource {
    @Override
    public final void register(BreadcrumbsEvent breadcrumbsEvent) {
        Logger.getLogger().log("Could not register handler for breadcrumbs events.", null);
    }
}
