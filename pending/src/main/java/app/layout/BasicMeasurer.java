/*
 * Drives measurement of the widgets in layout.v0 through the Measurer from layout.V0(). measure
 * first tries the layout.x0 calls when the optimization flags and measure modes allow, and ends
 * there only when both axes are EXACTLY and solved. Otherwise it measures each eligible widget
 * once with pass 0, calls applyLayoutPass, collects widgets with a MATCH_CONSTRAINT axis and
 * remeasures them: t.m_2 widgets once, the rest in up to two rounds, with applyLayoutPass after
 * each round that changed a size or baseline. Every Measurer call shares the one Measure held in
 * measureState.
 */
package app.layout;

import java.util.ArrayList;

public final class BasicMeasurer {
    /**
     * Scratch list of the widgets with MATCH_CONSTRAINT on either axis;
     * collectMatchConstraintWidgets clears and refills it on every call.
     */
    private final ArrayList<t.e_2> widgets = new ArrayList<t.e_2>();
    /**
     * A single Measure is overwritten by every measureWidget call, so a Measurer must read it
     * during measure and cannot rely on its contents afterwards.
     */
    private Measure measureState = new Measure();
    /**
     * Layout given at construction; applyLayoutPass calls g1 and O0 on this field rather than on
     * its layout argument, and measure reads its B() and A().
     */
    private t.f layout;

    public BasicMeasurer(t.f layout) {
        super();
        this.layout = layout;
    }

    /**
     * Copies the widget's two behaviors and its I()/t() values into measureState, hands it to the
     * measurer, then writes measuredLeft, measuredTop, useCurrentDimensions and baseline back
     * through I0, r0, q0 and h0. measureValid is reset to false first, so a measurer that never
     * sets it makes this return false.
     */
    private boolean measureWidget(int measurePass, t.e_2 widget, Measurer measurer) {
        Measure measure = measureState;
        t.e_2.b_2[] behaviors = widget.U;
        measure.horizontalBehavior = behaviors[0];
        measure.verticalBehavior = behaviors[1];
        measure.horizontalDimension = widget.I();
        measure.verticalDimension = widget.t();
        measure.measureValid = false;
        measure.measurePass = measurePass;
        t.e_2.b_2 horizontal = measure.horizontalBehavior;
        t.e_2.b_2 matchConstraint = t.e_2.b_2.MATCH_CONSTRAINT;
        // An axis is passed as FIXED only when it is MATCH_CONSTRAINT, widget.Y is above zero and
        // that axis's t_3 entry is 4; for example U {MATCH_CONSTRAINT, WRAP_CONTENT}, Y 1.5 and
        // t_3[0] 4 give the measurer FIXED, WRAP_CONTENT, while the widget's own U array is left
        // unchanged.
        int horizontalMatch = horizontal == matchConstraint ? 1 : 0;
        int verticalMatch = measure.verticalBehavior == matchConstraint ? 1 : 0;
        int horizontalRatio = horizontalMatch != 0 && widget.Y > 0.0F ? 1 : 0;
        int verticalRatio = verticalMatch != 0 && widget.Y > 0.0F ? 1 : 0;
        if (horizontalRatio != 0 && widget.t_3[0] == 4) {
            measure.horizontalBehavior = t.e_2.b_2.FIXED;
        }

        if (verticalRatio != 0 && widget.t_3[1] == 4) {
            measure.verticalBehavior = t.e_2.b_2.FIXED;
        }

        measurer.measure(widget, measure);
        widget.I0(measure.measuredLeft);
        widget.r0(measure.measuredTop);
        widget.q0(measure.useCurrentDimensions);
        widget.h0(measure.baseline);
        // Cleared after the call so the shared Measure does not carry this pass number into later
        // use.
        measure.measurePass = 0;
        return measure.measureValid;
    }

    /**
     * Writes width and height onto the given layout with I0 and r0 while its B() and A() values
     * are set to 0 through C0 and B0, then restores both saved values, so those two end unchanged;
     * afterwards g1(pass) and O0() run on the constructor's layout field.
     */
    private void applyLayoutPass(t.f layout, int pass, int width, int height) {
        int savedX = layout.B();
        int savedY = layout.A();
        layout.C0(0);
        layout.B0(0);
        layout.I0(width);
        layout.r0(height);
        layout.C0(savedX);
        layout.B0(savedY);
        this.layout.g1(pass);
        this.layout.O0();
    }

    // 1073741824 is the EXACTLY measure spec mode
    public final void measure(t.f layout, int optimizationFlags, int widthMode, int widthSize, int heightMode,
            int heightSize) {
        Measurer measurer = layout.V0();
        int size = layout.v0.size();
        // layoutWidth and layoutHeight are read before any resizing below, and are the values
        // every applyLayoutPass call receives.
        int layoutWidth = layout.I();
        int layoutHeight = layout.t();
        boolean flag128 = t.k_2.b(optimizationFlags, 128);
        int optimize;
        // Optimization starts enabled when t.k_2.b accepts either 128 or 64 for optimizationFlags;
        // flag128 is kept for the x0 calls and the mode test below.
        if (!flag128 && !t.k_2.b(optimizationFlags, 64)) {
            optimize = 0;
        } else {
            optimize = 1;
        }

        if (optimize != 0) {
            // Stops at the first widget for which T() or V() is true or that is a t.m_2, and turns
            // optimization off.
            for(int index = 0; index < size; ++index) {
                t.e_2 widget = layout.v0.get(index);
                t.e_2.b_2[] behaviors = widget.U;
                t.e_2.b_2 horizontal = behaviors[0];
                t.e_2.b_2 matchConstraint = t.e_2.b_2.MATCH_CONSTRAINT;
                int horizontalMatch = horizontal == matchConstraint ? 1 : 0;
                int verticalMatch = behaviors[1] == matchConstraint ? 1 : 0;
                int matchRatio;
                if (horizontalMatch != 0 && verticalMatch != 0 && widget.Y > 0.0F) {
                    matchRatio = 1;
                } else {
                    matchRatio = 0;
                }

                if (widget.T() && matchRatio != 0 || widget.V() && matchRatio != 0 || widget instanceof t.m_2 || widget.T() || widget.V()) {
                    optimize = 0;
                    break;
                }
            }
        }

        // Proceeds only if still enabled and either both modes are EXACTLY or flag128 is set; for
        // example flag 64 alone with widthMode EXACTLY and another heightMode gives 1 & 0 = 0,
        // skipping the whole x0 branch.
        int optimizeAllowed = optimize & (widthMode == 1073741824 && heightMode == 1073741824 || flag128 ? 1 : 0);
        boolean solved;
        int solvedCount;
        if (optimizeAllowed != 0) {
            // Each EXACTLY axis takes the smaller of the layout's z()/y() and the given size, and
            // x0.i() runs only when that differs from the current value.
            int minWidth = Math.min(layout.z(), widthSize);
            int minHeight = Math.min(layout.y(), heightSize);
            if (widthMode == 1073741824 && layout.I() != minWidth) {
                layout.I0(minWidth);
                layout.x0.i();
            }

            if (heightMode == 1073741824 && layout.t() != minHeight) {
                layout.r0(minHeight);
                layout.x0.i();
            }

            // solvedCount counts the axes handed to x0: 2 through x0.e when both are EXACTLY,
            // otherwise one x0.g call per EXACTLY axis after x0.f; any false result leaves solved
            // false.
            if (widthMode == 1073741824 && heightMode == 1073741824) {
                solved = layout.x0.e(flag128);
                solvedCount = 2;
            } else {
                layout.x0.f();
                if (widthMode == 1073741824) {
                    solved = layout.x0.g(0, flag128) & true;
                    solvedCount = 1;
                } else {
                    solved = true;
                    solvedCount = 0;
                }

                if (heightMode == 1073741824) {
                    solved = layout.x0.g(1, flag128) & solved;
                    ++solvedCount;
                }
            }

            if (solved) {
                layout.M0(widthMode == 1073741824, heightMode == 1073741824);
            }
        } else {
            solved = false;
            solvedCount = 0;
        }

        // Skipped only when both axes were EXACTLY and solved; with width EXACTLY, height not and
        // a successful solve, solvedCount is 1 and every step below still runs.
        if (!solved || solvedCount != 2) {
            // Saved here and restored with f1 at the end of this branch.
            int wrapping = layout.W0();
            if (size > 0) {
                int widgetCount = layout.v0.size();
                // With d1(64) set, a widget whose d and e both exist and whose d.e.j and e.e.j are
                // both true is not measured in this loop.
                boolean skipDependent = layout.d1(64);
                Measurer passMeasurer = layout.V0();

                for(int index = 0; index < widgetCount; ++index) {
                    t.e_2 widget = layout.v0.get(index);
                    if (!(widget instanceof t.h_2) && !(widget instanceof t.a_2) && !widget.W()) {
                        if (!skipDependent || widget.d == null || widget.e == null || !widget.d.e.j || !widget.e.e.j) {
                            t.e_2.b_2 horizontal = widget.r(0);
                            t.e_2.b_2 vertical = widget.r(1);
                            t.e_2.b_2 matchConstraint = t.e_2.b_2.MATCH_CONSTRAINT;
                            int handled;
                            // handled marks widgets left for the MATCH_CONSTRAINT rounds: both
                            // axes MATCH_CONSTRAINT with r_3 and s not 1, or, when d1(1) is set
                            // and the widget is not a t.m_2, the cases tested below.
                            if (horizontal == matchConstraint && widget.r_3 != 1 && vertical == matchConstraint && widget.s != 1) {
                                handled = 1;
                            } else {
                                handled = 0;
                            }

                            if (handled == 0 && layout.d1(1) && !(widget instanceof t.m_2)) {
                                // One MATCH_CONSTRAINT axis whose r_3 or s is 0 is deferred only
                                // when the other axis is not MATCH_CONSTRAINT and T() is false.
                                if (horizontal == matchConstraint && widget.r_3 == 0 && vertical != matchConstraint && !widget.T()) {
                                    handled = 1;
                                }

                                if (vertical == matchConstraint && widget.s == 0 && horizontal != matchConstraint && !widget.T()) {
                                    handled = 1;
                                }

                                if ((horizontal == matchConstraint || vertical == matchConstraint) && widget.Y > 0.0F) {
                                    handled = 1;
                                }
                            }

                            // Widgets not deferred are measured with pass 0; the returned
                            // measureValid is ignored here.
                            if (handled == 0) {
                                measureWidget(0, widget, passMeasurer);
                            }
                        }
                    }
                }

                // Runs once after the loop, and only when the layout held widgets.
                passMeasurer.didLayout();
            }

            // Runs even with no widgets, clearing the list and calling x0.i(); a matchCount of 0
            // then skips both remeasure loops.
            collectMatchConstraintWidgets(layout);
            int matchCount = widgets.size();
            if (size > 0) {
                applyLayoutPass(layout, 0, layoutWidth, layoutHeight);
            }

            if (matchCount > 0) {
                t.e_2.b_2[] behaviors = layout.U;
                t.e_2.b_2 horizontal = behaviors[0];
                t.e_2.b_2 wrapContent = t.e_2.b_2.WRAP_CONTENT;
                int horizontalWrap;
                if (horizontal == wrapContent) {
                    horizontalWrap = 1;
                } else {
                    horizontalWrap = 0;
                }

                int verticalWrap;
                if (behaviors[1] == wrapContent) {
                    verticalWrap = 1;
                } else {
                    verticalWrap = 0;
                }

                // Start values are the larger of the passed layout's I()/t() and the constructor
                // layout's B()/A().
                int maxWidth = Math.max(layout.I(), this.layout.B());
                int maxHeight = Math.max(layout.t(), this.layout.A());
                boolean changed = false;

                // Only t.m_2 widgets are measured here, with pass 1; each iteration ORs the
                // previous changed, a size change and that widget's P0(), and the final value
                // carries into the first round below.
                for(int index = 0; index < matchCount; ++index) {
                    t.e_2 widget = widgets.get(index);
                    if (widget instanceof t.m_2) {
                        int beforeWidth = widget.I();
                        int beforeHeight = widget.t();
                        boolean dirty = changed | measureWidget(1, widget, measurer);
                        int newWidth = widget.I();
                        int newHeight = widget.t();
                        if (newWidth != beforeWidth) {
                            widget.I0(newWidth);
                            // When wrapping horizontally and E() exceeds maxWidth, maxWidth
                            // becomes at least E() plus the RIGHT anchor's f(); E() 300, f() 16
                            // and maxWidth 280 give 316.
                            if (horizontalWrap != 0 && widget.E() > maxWidth) {
                                int right = widget.E();
                                maxWidth = Math.max(maxWidth, widget.l(t.d_2.b_2.RIGHT).f() + right);
                            }

                            dirty = true;
                        }

                        if (newHeight != beforeHeight) {
                            widget.r0(newHeight);
                            if (verticalWrap != 0 && widget.o() > maxHeight) {
                                int bottom = widget.o();
                                maxHeight = Math.max(maxHeight, widget.l(t.d_2.b_2.BOTTOM).f() + bottom);
                            }

                            dirty = true;
                        }

                        changed = ((t.m_2) widget).P0() | dirty;
                    }
                }

                // measureKind is 1 then 2; a round with no change ends the loop, otherwise
                // applyLayoutPass runs with pass + 1 and changed resets, so the layout sees passes
                // 0, 1 and at most 2.
                for(int pass = 0; pass < 2; ++pass) {
                    for(int index = 0; index < matchCount; ++index) {
                        t.e_2 widget = widgets.get(index);
                        // The condition reduces to: not a t.i_2, t.h_2 or t.m_2, H() not 8, and,
                        // when optimization was allowed, not both d.e.j and e.e.j true.
                        if ((!(widget instanceof t.i_2) || widget instanceof t.m_2) && !(widget instanceof t.h_2) && widget.H() != 8 && (optimizeAllowed == 0 || !widget.d.e.j || !widget.e.e.j) && !(widget instanceof t.m_2)) {
                            int beforeWidth = widget.I();
                            int beforeHeight = widget.t();
                            int beforeBaseline = widget.m();
                            int measureKind = 1;
                            if (pass == 1) {
                                measureKind = 2;
                            }

                            changed = measureWidget(measureKind, widget, measurer) | changed;
                            int newWidth = widget.I();
                            int newHeight = widget.t();
                            if (newWidth != beforeWidth) {
                                widget.I0(newWidth);
                                if (horizontalWrap != 0 && widget.E() > maxWidth) {
                                    int right = widget.E();
                                    maxWidth = Math.max(maxWidth, widget.l(t.d_2.b_2.RIGHT).f() + right);
                                }

                                changed = true;
                            }

                            if (newHeight != beforeHeight) {
                                widget.r0(newHeight);
                                if (verticalWrap != 0 && widget.o() > maxHeight) {
                                    int bottom = widget.o();
                                    maxHeight = Math.max(maxHeight, widget.l(t.d_2.b_2.BOTTOM).f() + bottom);
                                }

                                changed = true;
                            }

                            // A baseline shift counts as a change only for widgets where L() is
                            // true.
                            if (widget.L() && beforeBaseline != widget.m()) {
                                changed = true;
                            }
                        }
                    }

                    if (!changed) {
                        break;
                    }

                    applyLayoutPass(layout, pass + 1, layoutWidth, layoutHeight);
                    changed = false;
                }
            }

            layout.f1(wrapping);
        }
    }

    /**
     * Keeps each widget of layout.v0 with MATCH_CONSTRAINT on either axis, in list order, dropping
     * earlier contents, then calls x0.i().
     */
    public final void collectMatchConstraintWidgets(t.f layout) {
        widgets.clear();
        int size = layout.v0.size();
        for(int index = 0; index < size; ++index) {
            t.e_2 widget = layout.v0.get(index);
            t.e_2.b_2[] behaviors = widget.U;
            t.e_2.b_2 horizontal = behaviors[0];
            t.e_2.b_2 matchConstraint = t.e_2.b_2.MATCH_CONSTRAINT;
            if (horizontal == matchConstraint || behaviors[1] == matchConstraint) {
                widgets.add(widget);
            }
        }

        layout.x0.i();
    }

    /**
     * Carries one request and its answer between measureWidget and a Measurer: behaviors,
     * dimensions and measurePass are set before the call; measuredLeft, measuredTop, baseline,
     * useCurrentDimensions and measureValid are read back after it.
     */
    public static final class Measure {
        public t.e_2.b_2 horizontalBehavior;
        public t.e_2.b_2 verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredLeft;
        public int measuredTop;
        public int baseline;
        public boolean useCurrentDimensions;
        public boolean measureValid;
        public int measurePass;

    }

    /**
     * measure must fill the output fields of the given Measure; measure calls didLayout once after
     * its first loop when the layout holds widgets.
     */
    public interface Measurer {
        void didLayout();

        void measure(t.e_2 widget, Measure measure);
    }
}
