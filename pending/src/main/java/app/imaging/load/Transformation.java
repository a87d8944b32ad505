/*
 * Declares a resource transformation to a target size that also acts as a cache key.
 */
package app.imaging.load;

import engine.Resource;

public interface Transformation<T> extends Key {
    Resource transform(com.bumptech.glide.e_2 context, Resource resource, int outWidth, int outHeight);
}
