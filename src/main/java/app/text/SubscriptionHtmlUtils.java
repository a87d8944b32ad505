/*
 * Two static wrappers: one parses HTML with caller-chosen flags, given before the source, and one
 * returns the system's default data subscription id.
 */
package app.text;

import android.telephony.SubscriptionManager;
import android.text.Html;
import android.text.Spanned;

public final class SubscriptionHtmlUtils {
    public static Spanned fromHtml(int flags, String source) {
        return Html.fromHtml(source, flags);
    }

    public static int defaultDataSubscriptionId() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }
}
