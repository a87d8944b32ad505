/*
 * Continues an in-app review once the request for review info has completed. If the request task
 * succeeded, its ReviewInfo and the stored activity go to the review manager. The task this
 * returns gets a listener that reports back through OrdersAppReviewDialog.onReviewFlowComplete. If
 * the request failed, an error text taken from the dialog is logged and no flow is started.
 */
package orders.appreview;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.service.Intrinsics;

import com.google.android.play.core.review.ReviewInfo;

import logging.AppLogger;

import ru.sysavik.express.android.R;

import tasks.PendingTask;
import tasks.TaskListener;

public final class ReviewCompleteListener implements TaskListener {
    public final Activity activity;
    public final com.google.android.play.core.review.b_2 reviewManager;
    public final OrdersAppReviewDialog dialog;

    @Override
    public final void onComplete(PendingTask task) {
        com.google.android.play.core.review.b_2 manager = this.reviewManager;
        Activity activity = this.activity;
        OrdersAppReviewDialog ordersAppReviewDialog = this.dialog;
        int i = OrdersAppReviewDialog.REQUEST_CODE;
        Intrinsics.checkParameter(manager, "$reviewManager");
        Intrinsics.checkParameter(activity, "$activity");
        Intrinsics.checkParameter(ordersAppReviewDialog, "this$0");
        Intrinsics.checkParameter(task, "request");
        // The result is read only inside this check, so a failed request never reaches getResult
        // or the launch call.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            // The cast to e_2 holds for instances built by the constructor below, which accepts
            // only that type.
            PendingTask launchTask = ((com.google.android.play.core.review.e_2) manager).a(activity, reviewInfo);
            Intrinsics.checkExpression(launchTask, "reviewManager.launchRevi\u2026low(activity, reviewInfo)");
            launchTask.addListener(result -> OrdersAppReviewDialog.onReviewFlowComplete(ordersAppReviewDialog, result));
            return;
        }
        AppLogger appLogger = AppLogger.INSTANCE;
        appLogger.log(ordersAppReviewDialog.c1(R.string.orders_rating_dialog_error));
    }

    public ReviewCompleteListener(com.google.android.play.core.review.e_2 reviewManager, FragmentActivity fragmentActivity, OrdersAppReviewDialog ordersAppReviewDialog) {
        this.reviewManager = reviewManager;
        this.activity = fragmentActivity;
        this.dialog = ordersAppReviewDialog;
    }
}
