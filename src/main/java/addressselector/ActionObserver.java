/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, calling it with each new value.
 */
package addressselector;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionObserver implements Observer {
    public final int nth;
    public final Function1 function;

    public ActionObserver(int nth, Function1 function) {
        this.nth = nth;
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Function1 function = this.function;
        // Throws if the function is null, before any value is delivered.
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        // The value passes through as is, null included, and the function's result is discarded.
        function.invoke(obj);
    }
}
