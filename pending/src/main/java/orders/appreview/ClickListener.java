/*
 * Routes a click on whatever view it is set on into OrdersSadAppReviewDialog.onTextUpdated, with
 * the dialog and binding captured at construction; the clicked View itself is not passed on.
 */
package orders.appreview;

import android.view.View;

import bindings.OrdersSadAppReviewDialogBinding;

public final class ClickListener implements View.OnClickListener {
    public final OrdersSadAppReviewDialogBinding action;
    public final OrdersSadAppReviewDialog dialog;

    public ClickListener(OrdersSadAppReviewDialogBinding ordersSadAppReviewDialogBinding, OrdersSadAppReviewDialog ordersSadAppReviewDialog) {
        this.dialog = ordersSadAppReviewDialog;
        this.action = ordersSadAppReviewDialogBinding;
    }

    @Override
    public final void onClick(View view) {
        OrdersSadAppReviewDialog.onTextUpdated(this.dialog, this.action);
    }
}
