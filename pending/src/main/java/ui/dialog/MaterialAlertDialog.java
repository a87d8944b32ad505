/*
 * Builds an AppCompat alert dialog styled by the Material alert dialog theme. The constructor
 * wraps the context in theme overlays and works out four background insets from theme attributes
 * and mtrl dimension resources, swapping start and end for right-to-left layouts. It also prepares
 * a shape background filled with colorSurface, whose corner size follows the platform
 * dialogCornerRadius on API 28 and up. When the dialog is built, that background is installed on
 * the window inside an InsetDrawable with the same insets. A DialogTouchListener on the decor view
 * then hands touches outside the inset content area to the dialog. Message, title and buttons are
 * set through the apply methods, which call the inherited builder methods.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.h0_2;
import androidx.lifecycle.z0_2;

import app.chat.mapper.ChatUtils;
import app.ui.listeners2.DialogClickHandler;
import app.ui.listeners2.PushNotificationsClickHandler;

import attrs.AttributeResolver;

import colors.ColorResolver;

import com.google.android.material.internal.j_2;

import overlay.ThemeOverlayWrapper;

import ru.sysavik.client.network.R;

import shape.ShapeBackgroundDrawable;

public final class MaterialAlertDialog extends AlertDialog.Builder {
    /**
     * Margins in pixels, already converted to physical left and right sides after the RTL swap.
     * The window's InsetDrawable and the touch listener both use them, so the drawn edge and the
     * touch boundary agree.
     */
    private final Rect insets;
    /**
     * Created once in the constructor and only attached in a(), so every dialog built from this
     * builder receives this same drawable instance.
     */
    private ShapeBackgroundDrawable materialBackground;

    public MaterialAlertDialog(Context context) {
        // wrap applies the overlays to the context, and the overlay id is also passed as the
        // builder's theme. Both resolve materialAlertDialogTheme against the caller's original
        // context.
        super(wrap(context, null, com.appsflyer.R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents), getMaterialAlertDialogThemeOverlay(context));
        // The context returned here is the themed one built by the super call, so every attribute
        // lookup below sees the overlays.
        Context themedContext = getContext();
        Resources.Theme theme = themedContext.getTheme();
        TypedArray attributes = j_2.f(themedContext, null, ChatUtils.BACKGROUND_INSET_ATTRS, com.appsflyer.R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        int start = z0_2.d(themedContext, R.dimen.mtrl_alert_dialog_background_inset_start, attributes, 2);
        int top = z0_2.d(themedContext, R.dimen.mtrl_alert_dialog_background_inset_top, attributes, 3);
        int end = z0_2.d(themedContext, R.dimen.mtrl_alert_dialog_background_inset_end, attributes, 1);
        // The bottom inset reads attribute index 0 directly and falls back to the mtrl bottom
        // inset dimension when the attribute is unset.
        int bottom = attributes.getDimensionPixelSize(0, themedContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // The typed array is recycled only after all four reads, because it must not be read once
        // recycled.
        attributes.recycle();
        // Right-to-left layout: start and end insets swap sides
        if (themedContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            int swap = end;
            end = start;
            start = swap;
        }
        // Example: in right-to-left layout with start 24 and end 8, the rectangle gets left 8 and
        // right 24, so the start margin lands on the right side.
        this.insets = new Rect(start, top, end, bottom);
        int surfaceColor = ColorResolver.getColor(themedContext, R.attr.colorSurface, MaterialAlertDialog.class.getCanonicalName());
        ShapeBackgroundDrawable background = new ShapeBackgroundDrawable(themedContext, (AttributeSet) null, com.appsflyer.R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        background.initElevationOverlay(themedContext);
        background.setFillColor(ColorStateList.valueOf(surfaceColor));
        // dialogCornerRadius exists only from API 28. Type 5 is TypedValue.TYPE_DIMENSION, so a
        // value of another type or a negative size leaves setCornerSize uncalled.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            float dimension = typedValue.getDimension(getContext().getResources().getDisplayMetrics());
            if (typedValue.type == 5 && dimension >= 0.0f) {
                background.setCornerSize(dimension);
            }
        }
        this.materialBackground = background;
    }

    /**
     * Returns the resource id stored in materialAlertDialogTheme, or 0 when the attribute does not
     * resolve; wrap then adds no extra overlay.
     */
    private static int getMaterialAlertDialogThemeOverlay(Context context) {
        TypedValue value = AttributeResolver.resolve(context, R.attr.materialAlertDialogTheme);
        return value == null ? 0 : value.data;
    }

    /**
     * Applies ThemeOverlayWrapper first, then stacks a ContextThemeWrapper with the alert dialog
     * theme overlay on top only when that id is non-zero.
     */
    private static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int materialAlertDialogThemeOverlay = getMaterialAlertDialogThemeOverlay(context);
        Context themedContext = ThemeOverlayWrapper.wrap(context, attributeSet, defStyleAttr, defStyleRes);
        return materialAlertDialogThemeOverlay == 0 ? themedContext : new ContextThemeWrapper(themedContext, materialAlertDialogThemeOverlay);
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder c(ListAdapter listAdapter, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog a() {
        // The dialog and its window exist only after the superclass builds them, so the background
        // and touch handling can only be set up after this call.
        AlertDialog dialog = super.a();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        Drawable drawable = this.materialBackground;
        if (drawable instanceof ShapeBackgroundDrawable) {
            ((ShapeBackgroundDrawable) drawable).setElevation(h0_2.o(decorView));
        }
        Rect rect = this.insets;
        // The shape is drawn inset by the margins, so the visible card is smaller than the window.
        // For example, a 24 px left inset leaves a 24 px unpainted strip on the left.
        window.setBackgroundDrawable(new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom));
        // The listener gets the same insets so that its content rectangle matches the inset
        // background drawn above.
        decorView.setOnTouchListener(new DialogTouchListener(dialog, this.insets));
        return dialog;
    }

    /**
     * Each apply method calls the inherited builder method through super, so the override of that
     * method declared in this class is not used.
     */
    public final void applyMessage(String message) {
        super.h(message);
    }

    public final void applyNegativeButton(String text, DialogClickHandler listener) {
        super.j(text, listener);
    }

    public final void applyPositiveButton(String text, PushNotificationsClickHandler listener) {
        super.m(text, listener);
    }

    public final void applyTitle(String title) {
        super.p(title);
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder d() {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder e(View view) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder f(Drawable drawable) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder g(int i) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder h(CharSequence charSequence) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder i(int i, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder j(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder k(DialogInterface.OnKeyListener onKeyListener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder l(int i, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder m(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder n(ListAdapter listAdapter, int i, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder o(int i) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder p(CharSequence charSequence) {
        throw null;
    }
}
