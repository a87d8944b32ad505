/*
 * Observer that, for each changed value, reads EditServiceFragment.initialValue, calls k_2.g on
 * the stored function with the label "$tmp0", and then invokes that function with the value.
 */
package app.selectservice;

import ad.l_2;

import androidx.lifecycle.Observer;

import app.service.k_2;

public final class FunctionObserver implements Observer {
    public final l_2 function;

    public FunctionObserver(l_2 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        l_2 action = function;
        int initialValue = EditServiceFragment.initialValue;
        k_2.g(action, "$tmp0");
        action.invoke(obj);
    }
}
