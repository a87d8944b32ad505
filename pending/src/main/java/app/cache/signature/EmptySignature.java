/*
 * Singleton key that adds no bytes to a digest; equals is not overridden, so it matches only
 * itself, and getInstance always returns that one object.
 */
package app.cache.signature;

import app.imaging.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature instance = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return instance;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
