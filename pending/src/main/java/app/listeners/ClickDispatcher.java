/*
 * Routes a view click to one of two static CatalogFragment handlers, chosen by the kind fixed at
 * construction: kind 0 closes the bottom sheet, and any other kind retries.
 */
package app.listeners;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;

    public final CatalogFragment owner;

    public ClickDispatcher(int kind, CatalogFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                CatalogFragment.onBottomSheetCloseClick(owner);
                break;
            default:
                CatalogFragment.onRetryClick(owner);
                break;
        }
    }
}
