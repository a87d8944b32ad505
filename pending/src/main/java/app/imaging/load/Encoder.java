/*
 * Declares writing a value of type T to a file under the given Options, with a boolean result.
 */
package app.imaging.load;

import java.io.File;

public interface Encoder<T> {
    boolean encode(T data, File file, Options options);
}
