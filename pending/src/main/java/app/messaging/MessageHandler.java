/*
 * Handler bound to a given Looper, with an optional d_2 callback passed straight to the Handler
 * constructor.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cloudmessaging.d_2;

public class MessageHandler extends Handler {
    public MessageHandler(Looper looper, d_2 callback) {
        super(looper, callback);
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }
}
