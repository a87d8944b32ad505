/*
 * An Encoder for resources that also picks an EncodeStrategy from the given options.
 */
package app.imaging.load;

import engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    EncodeStrategy getEncodeStrategy(Options options);
}
