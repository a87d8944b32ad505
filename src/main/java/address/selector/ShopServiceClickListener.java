/*
 * On a click, hands the stored ShopService to the owner fragment's AddressListViewModel through
 * onServiceApproved. Both values are fixed at construction and checked for null only at click
 * time, the fragment first. The view model is looked up on each click rather than cached.
 */
package address.selector;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ru.sysavik.client.entity.service.ShopService;

import app.address.viewmodel.AddressListViewModel;

public final class ShopServiceClickListener implements View.OnClickListener {
    public final AddressSelectorFragment owner;
    public final ShopService service;

    @Override
    public final void onClick(View view) {
        AddressSelectorFragment fragment = this.owner;
        ShopService shopService = this.service;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AddressListViewModel viewModel = AddressSelectorFragment.getViewModel(fragment);
        Intrinsics.checkNotNullExpressionValue(shopService, "shopService");
        viewModel.onServiceApproved(shopService);
    }

    public ShopServiceClickListener(AddressSelectorFragment owner, ShopService service) {
        this.owner = owner;
        this.service = service;
    }

}
