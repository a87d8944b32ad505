/*
 * Converts an HTML string to a styled Spanned using flags 0 (legacy mode).
 */
package app.text;

import android.text.Html;
import android.text.Spanned;

public final class HtmlUtils {
    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, 0);
    }
}
