/*
 * Chains several transformations into one, feeding each one's output to the next and recycling
 * intermediate resources, and combines their cache keys in list order.
 */
package app.imaging.load;

import engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public final class MultiTransformation<T> implements Transformation<T> {

    private final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // At least one transformation is required; the array is wrapped as a fixed-size list, so
        // the order given is both the order applied and the order hashed.
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public final Resource transform(com.bumptech.glide.e_2 context, Resource resource, int outWidth, int outHeight) {
        Resource current = resource;
        for (Transformation transformation : this.transformations) {
            Resource transformed = transformation.transform(context, current, outWidth, outHeight);
            // An intermediate is recycled once it is replaced, but never the caller's input or a
            // resource a transformation returned unchanged; with A then B, A's output is recycled
            // after B returns a new resource.
            if (current != null && !current.equals(resource) && !current.equals(transformed)) {
                current.recycle();
            }
            current = transformed;
        }
        return current;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Digest order follows list order, so reordering the transformations changes the cache
        // key.
        for (Transformation transformation : this.transformations) {
            transformation.updateDigest(messageDigest);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.transformations.hashCode();
    }
}
