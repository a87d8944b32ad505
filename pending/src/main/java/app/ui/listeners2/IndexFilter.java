/*
 * Palette filter that rejects only the index given at construction and allows every other index;
 * the values array plays no part in the result.
 */
package app.ui.listeners2;

import app.service.Intrinsics;
import graphics.ColorPalette;

public final class IndexFilter implements ColorPalette.Filter {
    public final int value;

    public IndexFilter(int value) {
        this.value = value;
    }

    @Override
    public final boolean isAllowed(int index, float[] values) {
        int excluded = this.value;
        Intrinsics.checkNotNullParameter(values, "$noName_1");
        return index != excluded;
    }
}
