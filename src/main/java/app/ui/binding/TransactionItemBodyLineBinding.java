/*
 * Inflates a layout whose root is itself a TextView and exposes that one view twice, as the root
 * and as textView. There is no child lookup, so the only failures are a null or non-TextView root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.sysavik.client.network.R;

public final class TransactionItemBodyLineBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textView;

    private TransactionItemBodyLineBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public TextView getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TransactionItemBodyLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // The null check turns an absent root into a NullPointerException with a fixed message.
        // The cast below throws ClassCastException if the root is any other view type.
        View rootView = inflater.inflate(R.layout.chucker_transaction_item_body_line, parent, false);
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) rootView;
        // Both fields receive the same instance, so a change made through textView is a change to
        // the root.
        return new TransactionItemBodyLineBinding(textView, textView);
    }
}
