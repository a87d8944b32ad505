/*
 * Click listener bound at construction to one EditServiceFragment and one ShopService. Each click
 * looks up the fragment's EditServiceViewModel and passes that same service to
 * onServiceWarningApproved.
 */
package app.selectservice;

import android.view.View;

import app.service.k_2;

import editservice.EditServiceViewModel;

import ru.sysavik.client.entity.service.ShopService;

public final class ShopClickListener implements View.OnClickListener {
    public final EditServiceFragment owner;
    public final ShopService shopService;

    public ShopClickListener(EditServiceFragment editServiceFragment, ShopService shopService) {
        owner = editServiceFragment;
        this.shopService = shopService;
    }

    @Override
    public final void onClick(View view) {
        EditServiceFragment owner = this.owner;
        ShopService shopService = this.shopService;
        k_2.g(owner, "this$0");
        EditServiceViewModel viewModel = EditServiceFragment.getViewModel(owner);
        // k_2.f receives the service, labelled with its parameter name, before the service reaches
        // the view model.
        k_2.f(shopService, "shopService");
        viewModel.onServiceWarningApproved(shopService);
    }
}
