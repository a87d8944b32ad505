/*
 * A pending action that, when run, launches the stored intent from the stored activity for a
 * result with request code 2. It does nothing if the intent is null.
 */
package app.playservices;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter extends PendingAction {

    final Intent intent;

    final Activity activity;
    final int requestCode;

    @Override
    public final void run() {
        Intent intent = this.intent;
        if (intent != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        }
    }

    ActivityStarter(Intent intent, Activity activity) {
        super();
        this.intent = intent;
        this.activity = activity;
        this.requestCode = 2;
    }
}
