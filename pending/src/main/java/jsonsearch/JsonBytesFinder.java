/*
 * Reports whether a value, or anything nested in it through JSONArray elements or JSONObject
 * values, is a byte array. containsBytes hands off to the private hasBytes. hasBytes checks the
 * value itself, then recurses depth first into each element and stops at the first match.
 */
package jsonsearch;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recursively searches for byte arrays inside JSONArrays and JSONObjects
 */
public final class JsonBytesFinder {

    private static final Logger log = Logger.getLogger(JsonBytesFinder.class.getName());

    /**
     * Null gives false, and so does any value that is not a byte[], a JSONArray or a JSONObject.
     * Nesting depth is limited only by the call stack.
     */
    private static boolean hasBytes(Object o) {

        if (o == null) {
            return false;
        }

        if (o instanceof byte[]) {
            return true;
        }

        if (o instanceof JSONArray) {

            JSONArray array = (JSONArray) o;
            int length = array.length();

            for (int i = 0; i < length; i ++) {
                Object element;
                try {
                    // A slot that matches JSONObject.NULL becomes a real null, which the recursive
                    // call turns into false, so such slots are skipped.
                    element = JSONObject.NULL.equals(array.g(i)) ? null : array.a(i);
                } catch (JSONException e) {
                    log.log(Level.WARNING, "An error occured while retrieving data from JSONArray", e);
                    // A retrieval error is logged at WARNING and ends the scan of this array with
                    // false, even if a later element holds bytes. An enclosing container just
                    // moves on to its next element, because it only sees a false result.
                    return false;
                }

                if (hasBytes(element)) {
                    return true;
                }
            }

        } else if (o instanceof JSONObject) {

            JSONObject object = (JSONObject) o;

            for (Iterator keys = object.keys(); keys.hasNext();) {
                String key = (String) keys.next();

                Object element;
                try {
                    element = object.get(key);
                } catch (JSONException e) {
                    log.log(Level.WARNING, "An error occured while retrieving data from JSONObject", e);
                    // As with arrays, a failed lookup ends only this object's scan; key iteration
                    // order decides which keys were checked before the failure.
                    return false;
                }

                if (hasBytes(element)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Public entry point. For example, a JSONObject whose only key maps to a JSONArray holding a
     * byte[] gives true after two levels of recursion.
     */
    public static boolean containsBytes(Object o) {
        return hasBytes(o);
    }

    /**
     * Private constructor, since the class exposes only static methods.
     */
    private JsonBytesFinder() {}
}
