/*
 * Click listener that runs a stored no-argument Kotlin function; actionType labels which screen
 * action it serves.
 */
package search;

import android.view.View;

import kotlin.jvm.functions.Function0;
public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Function0 action;

    public ActionClickListener(int actionType, Function0 action) {
        this.actionType = actionType;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Both branches invoke the same function, and any actionType other than 0 falls to the
        // default branch.
        switch (actionType) {
            case 0:
                // search panel header action
                action.invoke();
                break;
            default:
                // repay click
                action.invoke();
                break;
        }
    }
}
