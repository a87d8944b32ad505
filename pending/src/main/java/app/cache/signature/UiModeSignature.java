/*
 * Key that combines the app-version signature with the night-mode part of the current
 * configuration, so keys differ between light and dark mode. updateDigest writes the base key
 * first and then the mode as four bytes; equals and hashCode use both fields.
 */
package app.cache.signature;

import util.HashUtils;

import android.content.Context;

import app.imaging.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeSignature implements Key {
    private final Key baseKey;
    private final int uiMode;

    private UiModeSignature(int uiMode2, Key baseKey2) {
        this.uiMode = uiMode2;
        this.baseKey = baseKey2;
    }

    public static UiModeSignature of(Context context) {
        // Masking with 48 (Configuration.UI_MODE_NIGHT_MASK) keeps only the night bits; for
        // example, a uiMode of 0x21 gives 0x20.
        return new UiModeSignature(context.getResources().getConfiguration().uiMode & 48, AppVersionSignatures.getAppVersionSignature(context));
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.baseKey.updateDigest(messageDigest);
        // ByteBuffer is big-endian by default, so 0x20 is written as the bytes 00 00 00 20.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (!(o instanceof UiModeSignature)) {
            return false;
        }
        UiModeSignature other = (UiModeSignature) o;
        if (this.uiMode != other.uiMode || !this.baseKey.equals(other.baseKey)) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return HashUtils.hash(this.uiMode, this.baseKey);
    }
}
