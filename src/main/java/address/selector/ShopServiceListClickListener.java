/*
 * On a click, passes the stored list of shop services to the owner fragment's AddressListViewModel
 * through onChangeAddressApproved. The list is a raw List fixed at construction. Only null is
 * checked for, so an empty list is passed on as it is. The view model is fetched before the list
 * is checked.
 */
package address.selector;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.address.viewmodel.AddressListViewModel;

public final class ShopServiceListClickListener implements View.OnClickListener {
    public final AddressSelectorFragment owner;
    public final List shopServices;

    @Override
    public final void onClick(View view) {
        AddressSelectorFragment fragment = this.owner;
        List shopServices = this.shopServices;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AddressListViewModel viewModel = AddressSelectorFragment.getViewModel(fragment);
        Intrinsics.checkNotNullExpressionValue(shopServices, "shopServices");
        viewModel.onChangeAddressApproved(shopServices);
    }

    public ShopServiceListClickListener(AddressSelectorFragment owner, List shopServices) {
        this.owner = owner;
        this.shopServices = shopServices;
    }

}
