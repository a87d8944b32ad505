/*
 * Observer for one source of a MediatorLiveData that merges two sources. It stores each new value
 * in lastBRef, then pairs it with the value last stored in lastARef and publishes func(A, B) to
 * the mediator. The refs are passed in, so another observer holding the same refs can read what is
 * stored here.
 */
package app.ui.listeners2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.service.Intrinsics;
import app.service.ObjectRef;
import functions.Function2;

public final class MediatorSourceObserver implements Observer {
    public final Function2 combiner;
    public final ObjectRef lastARef;
    public final ObjectRef lastBRef;
    public final MediatorLiveData mediator;

    public MediatorSourceObserver(ObjectRef lastBRef, ObjectRef lastARef, MediatorLiveData mediator, Function2 combiner) {
        this.lastBRef = lastBRef;
        this.lastARef = lastARef;
        this.mediator = mediator;
        this.combiner = combiner;
    }

    @Override
    public final void onChanged(Object value) {
        ObjectRef lastB = this.lastBRef;
        ObjectRef lastA = this.lastARef;
        MediatorLiveData mediatorLiveData = this.mediator;
        Function2 func = this.combiner;
        Intrinsics.checkNotNullParameter(lastB, "$lastB");
        Intrinsics.checkNotNullParameter(lastA, "$lastA");
        Intrinsics.checkNotNullParameter(mediatorLiveData, "$this_apply");
        Intrinsics.checkNotNullParameter(func, "$func");
        // The value is stored before the checks, so a null also replaces the remembered B value.
        lastB.element = value;
        Object lastAValue = lastA.element;
        // A null B clears the mediator, but only when it holds a value, so no repeated null is
        // published. A null A with a non-null B leaves the mediator unchanged until both are
        // present.
        if (value == null && mediatorLiveData.getValue() != null) {
            mediatorLiveData.setValue(null);
        } else if (lastAValue != null && value != null) {
            mediatorLiveData.setValue(func.invoke(lastAValue, value));
        }
    }
}
