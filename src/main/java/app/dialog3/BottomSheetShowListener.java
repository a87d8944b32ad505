/*
 * Show callback for a bottom sheet dialog that reads the dialog's BottomSheetBehavior once the
 * dialog appears and passes it to the owning fragment's setupBehavior, so the fragment can
 * configure the sheet.
 */
package app.dialog3;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final ViewModelBottomSheetFragment fragment;
    public final SheetDialog dialog;

    public BottomSheetShowListener(ViewModelBottomSheetFragment viewModelBottomSheetFragment, SheetDialog dialog) {
        fragment = viewModelBottomSheetFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ViewModelBottomSheetFragment fragment = this.fragment;
        // A SheetDialog is assigned to BottomSheetDialog here, so SheetDialog must extend it.
        BottomSheetDialog dialog = this.dialog;
        // These Kotlin checks throw NullPointerException naming the captured value if the fragment
        // or the dialog is null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        BottomSheetBehavior<FrameLayout> from = dialog.getBehavior();
        Intrinsics.checkNotNullExpressionValue(from, "this as BottomSheetDialog).behavior");
        // The fragment gets the behavior of the FrameLayout sheet inside this dialog.
        fragment.setupBehavior(from);
    }
}
