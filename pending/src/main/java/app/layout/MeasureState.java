/*
 * Subclass of LayoutNode that adds nothing; it only passes its LayoutRun origin to the superclass
 * constructor.
 */
package app.layout;

final class MeasureState extends LayoutNode {
    public MeasureState(LayoutRun origin) {
        super(origin);
    }
}
