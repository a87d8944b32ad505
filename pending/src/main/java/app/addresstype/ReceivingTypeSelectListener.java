package app.addresstype;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import helper.CoroutineHelper;
import repository2.CartRepository;
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView;
import ru.sysavik.client.entity.cart.CartData;
import ru.sysavik.express.android.R;
import selection.OnItemSelectedListener;

import app.dialog2.BottomSheetFactory;
import app.dialog2.ButtonSettings;

/**
 * Handles a tap on the receiving type switcher and decides whether to confirm before switching
 * pages.
 */
public final class ReceivingTypeSelectListener implements OnItemSelectedListener {
    public final AddressTypeSelectorFragment fragment;
    public final SwitcherSelectorView switcherSelector;

    @Override
    public final void onReceivingTypeSelected(int position) {
        ReceivingTypeSelectListener.selectReceivingType(this.fragment, this.switcherSelector, position);
    }

    /**
     * Throws if cartInteractor has not been set yet, the same way a Kotlin lateinit access would.
     */
    private static final void selectReceivingType(AddressTypeSelectorFragment fragment, SwitcherSelectorView switcherSelector, int position) {
        CartRepository cartRepository = fragment.cartInteractor;
        if (cartRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cartInteractor");
            throw null;
        }
        CartData lastCart = cartRepository.getLastCart();
        // A null cart counts as empty, so no confirmation is asked for.
        boolean cartEmpty = lastCart == null || lastCart.getCount() == 0;
        int currentPosition = AddressTypeSelectorFragment.getBindingOf(fragment).pager.getCurrentItem();
        // Switching away with a non-empty cart asks for confirmation first
        if (!cartEmpty && currentPosition != position) {
            Context context = switcherSelector.getContext();
            AddressTypeSelectorFragment.ReceivingTypeDialog.CancelReasonHandler cancelListener = new AddressTypeSelectorFragment.ReceivingTypeDialog.CancelReasonHandler(fragment);
            AddressTypeSelectorFragment.ReceivingTypeDialog.SelectTabAction positiveButtonAction = new AddressTypeSelectorFragment.ReceivingTypeDialog.SelectTabAction(fragment, position);
            String string = context.getString(R.string.address_selector_change_receiving_type_title);
            String string2 = context.getString(R.string.address_selector_change_receiving_type_message);
            // The negative button syncs the switcher back to the shown page, since the switcher
            // has already moved to the tapped tab.
            CoroutineHelper.showDialog(BottomSheetFactory.showBottomSheet(context, string, string2, R.drawable.address_selector_ic_cart, new ButtonSettings(context.getString(R.string.address_selector_change_receiving_type_positive_button), positiveButtonAction), new ButtonSettings(context.getString(R.string.address_selector_change_receiving_type_negative_button), new AddressTypeSelectorFragment.ReceivingTypeDialog.SelectedTabSync(fragment, switcherSelector)), cancelListener));
        } else {
            AddressTypeSelectorFragment.openPage(fragment, position);
        }
    }

    public ReceivingTypeSelectListener(AddressTypeSelectorFragment fragment, SwitcherSelectorView switcherSelector) {
        this.fragment = fragment;
        this.switcherSelector = switcherSelector;
    }
}
