/*
 * Declares a decoder that checks whether it handles a source and decodes it to a sized resource.
 */
package app.imaging.load;

import engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;
}
