/*
 * Handles a pick on the receiving-type switcher. When the last cart holds items and the picked
 * position differs from the pager's current page, it shows a confirmation dialog: the positive
 * button runs a SelectTabAction for the new position, and the negative button runs a
 * SelectedTabSync on the switcher. Otherwise it opens the page straight away. The fragment's
 * pickupInteractor must be set before the first call.
 */
package app.addresstype;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import repository2.CartRepository;
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView;
import ru.sysavik.client.entity.cart.CartData;
import ru.sysavik.express.android.R;

import app.dialog2.DialogHelper;

public final class ReceivingTypeSelectListener implements Function1<Integer, Unit> {
    public final AddressTypeSelectorFragment fragment;
    public final SwitcherSelectorView switcherSelector;

    /**
     * position is unboxed when it is passed on, so a null Integer throws NullPointerException
     * here.
     */
    @Override
    public final Unit invoke(Integer position) {
        ReceivingTypeSelectListener.selectReceivingType(this.fragment, this.switcherSelector, position);
        return Unit.INSTANCE;
    }

    private static final void selectReceivingType(AddressTypeSelectorFragment fragment, SwitcherSelectorView switcherSelector, int position) {
        CartRepository cartRepository = fragment.pickupInteractor;
        if (cartRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pickupInteractor");
            throw null;
        }
        CartData lastCart = cartRepository.getLastCart();
        // A missing cart counts as empty, so with no cart or a count of 0 the switch skips the
        // dialog entirely.
        boolean cartEmpty = lastCart == null || lastCart.getCount() == 0;
        int currentPosition = fragment.getGetBinding().pager.getCurrentItem();
        // Switching away with a non-empty cart asks for confirmation first
        if (!cartEmpty && currentPosition != position) {
            AddressTypeSelectorFragment.SelectTabAction positiveButtonAction = new AddressTypeSelectorFragment.SelectTabAction(fragment, position);
            AddressTypeSelectorFragment.SelectedTabSync negativeButtonAction = new AddressTypeSelectorFragment.SelectedTabSync(fragment, switcherSelector);
            DialogHelper.INSTANCE.createDialog(fragment, R.string.address_selector_change_receiving_type_title, R.string.address_selector_change_receiving_type_message, R.string.address_selector_change_receiving_type_positive_button, R.string.address_selector_change_receiving_type_negative_button, v -> positiveButtonAction.invoke(), v -> negativeButtonAction.invoke()).show();
        } else {
            // Also reached when position equals the pager's current item, so picking the current
            // tab again with a full cart reopens that page without asking.
            fragment.openPage(position);
        }
    }

    public ReceivingTypeSelectListener(AddressTypeSelectorFragment fragment, SwitcherSelectorView switcherSelector) {
        this.fragment = fragment;
        this.switcherSelector = switcherSelector;
    }
}
