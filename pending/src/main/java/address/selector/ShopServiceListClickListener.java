package address.selector;

import android.view.View;

import java.util.List;

import app.address.viewmodel.AddressListViewModel;

/**
 * This listener binds a list of shop services so that a click sends the whole list to the
 * fragment's view model.
 */
public final class ShopServiceListClickListener implements View.OnClickListener {
    public final AddressSelectorFragment owner;
    public final List shopServices;

    @Override
    public final void onClick(View view) {
        AddressSelectorFragment fragment = this.owner;
        List shopServices = this.shopServices;
        bd.k_2.g(fragment, "this$0");
        AddressListViewModel viewModel = AddressSelectorFragment.getViewModel(fragment);
        // The list is checked under the label "shopServices" before use. An empty list is still
        // forwarded.
        bd.k_2.f(shopServices, "shopServices");
        viewModel.onShopServicesClick(shopServices);
    }

    public ShopServiceListClickListener(AddressSelectorFragment owner, List shopServices) {
        this.owner = owner;
        this.shopServices = shopServices;
    }

}
