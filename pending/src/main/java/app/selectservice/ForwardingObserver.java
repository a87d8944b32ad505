/*
 * Observer that forwards each emitted value to an l_2 function stored at construction. kind picks
 * a switch branch, and every branch does the same thing. The default branch covers all kinds other
 * than 0 to 2. Each branch reads one static value, calls k_2.g on the function with the label
 * "$tmp0", and then invokes the function with the value.
 */
package app.selectservice;

import ad.l_2;

import androidx.lifecycle.Observer;

import app.service.k_2;

import welvevo.SplashResolverFragment;
import stories.StoriesFragment;

public final class ForwardingObserver implements Observer {
    /**
     * Fixed at construction, and any int is accepted; values outside 0 to 2 fall to the default
     * branch.
     */
    public final int kind;
    public final l_2 function;

    public ForwardingObserver(int type, l_2 function) {
        kind = type;
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        int type = kind;
        l_2 action = function;
        switch (type) {
            case 0:
                int initialValue = EditServiceFragment.initialValue;
                k_2.g(action, "$tmp0");
                action.invoke(obj);
                return;
            case 1:
                int initialValueAgain = EditServiceFragment.initialValue;
                k_2.g(action, "$tmp0");
                action.invoke(obj);
                return;
            case 2:
                int requestCode = SplashResolverFragment.REQUEST_CODE;
                k_2.g(action, "$tmp0");
                action.invoke(obj);
                return;
            default:
                int defaultValue = StoriesFragment.DEFAULT_VALUE;
                k_2.g(action, "$tmp0");
                action.invoke(obj);
                return;
        }
    }
}
