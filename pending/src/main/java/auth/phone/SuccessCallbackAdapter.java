/*
 * Adapts an l_2 callback to the g7.f interface: each onSuccess call passes its result object
 * straight to the callback's invoke, with no filtering or conversion.
 */
package auth.phone;

import ad.l_2;

import app.service.k_2;

import g7.f;

public final class SuccessCallbackAdapter implements f {
    public final l_2 callback;

    public SuccessCallbackAdapter(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        k_2.g(this.callback, "$tmp0");
        this.callback.invoke(obj);
    }
}
