/*
 * Observer that forwards every changed value, unmodified and in arrival order, to the held l_2
 * callback by calling its invoke method; the class adds no filtering of its own.
 */
package auth.phone;

import ad.l_2;

import androidx.lifecycle.Observer;

import app.service.k_2;

public final class CallbackObserver implements Observer {
    public final l_2 callback;

    public CallbackObserver(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        l_2 function = this.callback;
        int initialState = EnterPhoneFragment.INITIAL_STATE;
        k_2.g(function, "$tmp0");
        function.invoke(obj);
    }
}
