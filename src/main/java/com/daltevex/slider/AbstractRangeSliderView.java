/*
 * Draws a range slider on a cross-platform canvas as two arrowheads pointing from the ends of the
 * full range at the ends of the current selection. The user can drag either end, or the whole
 * selection, with the mouse. setModel wires everything together: it builds a selection interval
 * and a full-range interval from the model, a screen transform shared by the drawing and the mouse
 * handler, and a listener that copies model changes into the selection. Mouse edits change only
 * the local selection; a timer then pushes its start and end to the model, on every drag when
 * continuous updating is on, otherwise only on release.
 */
package com.daltevex.slider;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.transform.SimpleOneDScreenTransform;

/**
 * A <code>RangeSliderView</code>.
 */
public abstract class AbstractRangeSliderView<Component, Color> implements RangeSliderView<Component> {
    /**
     * Holds orientation, continuous updating and color theme, keyed by PropertyType and created
     * with defaults in the constructor.
     */
    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);
    /**
     * Set by a mouse release so that the dragKnob call that follows restarts the update timer even
     * when continuous updating is off; dragKnob clears it again.
     */
    private boolean updatePending = false;

    protected final CPCanvas<Component> canvas;
    private RangeSliderModel model;
    /**
     * The local selection the mouse edits; it is also overwritten from the model by
     * sliderListener.
     */
    private SimpleBoundedInterval currentInterval;
    /**
     * Minimum and extent of the whole model range; it anchors the screen transform and the outer
     * arrow positions.
     */
    private SimpleBoundedInterval fullInterval;
    private SliderDrawing sliderDrawing;
    private SliderMouseHandler sliderMouseHandler;
    private final CPFactory<Component, ?, ?, Color> factory;
    /**
     * Shared between the mouse handler, which swaps it on enter and exit, and the drawing, which
     * paints with it.
     */
    private CPColor<Color> barColor;

    /**
     * Which part a press grabbed: one end of the selection, or Thumb, meaning the whole selection
     * moves as one.
     */
    private enum Knob {
        Start, End, Thumb
    }

    /**
     * Its callback writes the selection to the model; it is restarted only from dragKnob.
     */
    private CPTimer updateTimer;

    /**
     * Turns presses, drags and releases into edits of the selection interval. setModel swaps its
     * interval and transform, so a single instance serves every model.
     */
    final class SliderMouseHandler implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener {

        private SimpleBoundedInterval interval;
        private SimpleOneDScreenTransform transform;
        /**
         * Press state: these four fields are set in mousePressed and cleared in mouseReleased, and
         * a drag acts only while a knob is grabbed and a press position exists.
         */
        private Integer pressPosition = null;
        private Double startAtPress = null;
        private Double endAtPress = null;
        private Knob grabbedKnob = null;

        public SliderMouseHandler(SimpleBoundedInterval interval,
                                  SimpleOneDScreenTransform transform) {
            super();

            this.interval = interval;
            this.transform = transform;
        }

        @Override
        public final void mouseClicked(CPCanvas.MouseEvent event) {
            // A click count above one calls reset on the selection, apart from any knob handling.
            if (event.getClickCount() > 1) {
                interval.reset();
            }
        }

        @Override
        public final void mousePressed(CPCanvas.MouseEvent event) {
            // In vertical orientation y is flipped against the canvas height so that positions
            // grow upward, matching the rotated drawing; the transform then works along one axis
            // for both layouts.
            int pressPosition = getOrientation().getValue() == RangeSliderView.Orientation.Horizontal ? event.getX() : getHeight() - event.getY();
            this.pressPosition = pressPosition;

            int startScreen = this.transform.worldToScreen(this.interval.getStart());
            int endScreen = this.transform.worldToScreen(this.interval.getEnd());

            // The ends at press are kept so that knob and thumb moves stay relative to them rather
            // than compounding across drag events.
            this.startAtPress = this.interval.getStart();
            this.endAtPress = this.interval.getEnd();

            // Knobs are hit within 8 pixels, and the start is tested first, so when both ends
            // share a pixel a press there grabs the start.
            if (Math.abs(pressPosition - startScreen) <= 8) {
                this.grabbedKnob = Knob.Start;
            } else if (Math.abs(pressPosition - endScreen) <= 8) {
                this.grabbedKnob = Knob.End;
            } else if (!this.interval.isFullRange() && pressPosition > startScreen && pressPosition < endScreen) {
                this.grabbedKnob = Knob.Thumb;
            } else {
                this.grabbedKnob = null;
            }

            // Only a press that grabbed something is stopped from propagating.
            if (grabbedKnob != null) {
                event.stopPropagation();
            }

        }

        @Override
        public final void mouseReleased(CPCanvas.MouseEvent event) {

            // Set before the final drag so that dragKnob restarts the timer and the released
            // position reaches the model.
            updatePending = true;

            if (this.grabbedKnob != null && pressPosition != null) {
                this.dragKnob(event);
            }

            // Clearing the press state makes later drags without a new press do nothing.
            pressPosition = null;
            this.startAtPress = null;
            this.endAtPress = null;
            this.grabbedKnob = null;
        }

        @Override
        public final void mouseEntered(CPCanvas.MouseEvent event) {
            // Falls back to RGB 255, 200, 0 when no color theme is set, which is the default.
            barColor = getColorTheme().getValue() != null ? getColorTheme().getValue().getProbing() : factory.createRGBColor(255, 200, 0);

            sliderDrawing.notifyIDrawingChanged();

        }

        @Override
        public final void mouseExited(CPCanvas.MouseEvent event) {

            // Restores the same gray the constructor sets.
            barColor = factory.createRGBColor(127, 127, 127);

            sliderDrawing.notifyIDrawingChanged();

        }

        @Override
        public final void mouseDragged(CPCanvas.MouseEvent event) {
            if (this.grabbedKnob != null && pressPosition != null) {
                this.dragKnob(event);
                event.stopPropagation();
            }
        }

        private void dragKnob(CPCanvas.MouseEvent event) {

            // Uses the same orientation mapping as mousePressed, so position - pressPosition is
            // the drag offset along the slider.
            int position = getOrientation().getValue() == RangeSliderView.Orientation.Horizontal ? event.getX() : getHeight() - event.getY();
            double newValue;
            switch (this.grabbedKnob) {
                case Start:
                    // The start follows its value at press plus the drag offset, clamped to
                    // [minimum, current end]. For example, a start at 16 px dragged 40 px maps
                    // screen 56.
                    int startScreenAtPress = this.transform.worldToScreen(this.startAtPress);
                    newValue = Math.min(interval.getEnd(), Math.max(interval.getMinimum(), this.transform.screenToWorld(startScreenAtPress + (position - this.pressPosition))));
                    if (newValue >= interval.getMinimum() && newValue <= interval.getEnd()) {
                        interval.setStart(newValue);
                    }
                    break;
                case End:
                    // The end mirrors the start: its press-time screen position plus the offset,
                    // clamped to [current start, maximum]. For example, an end at screen 200
                    // dragged back 30 px maps screen 170.
                    int endScreenAtPress = this.transform.worldToScreen(this.endAtPress);
                    newValue = Math.max(interval.getStart(), Math.min(interval.getMaximum(), this.transform.screenToWorld(endScreenAtPress + (position - this.pressPosition))));
                    if (newValue <= interval.getMaximum() && newValue >= interval.getStart()) {
                        interval.setEnd(newValue);
                    }
                    break;
                case Thumb:
                    int startScreen = this.transform.worldToScreen(this.startAtPress);
                    int endScreen = this.transform.worldToScreen(this.endAtPress);
                    // Both ends shift by the same pixel offset from their press-time positions, so
                    // the selection keeps its screen length while it is dragged.
                    double newStart = this.transform.screenToWorld(startScreen + (position - this.pressPosition));
                    double newEnd = this.transform.screenToWorld(endScreen + (position - this.pressPosition));
                    // Past a bound the selection is pinned with its extent kept: with minimum 0
                    // and extent 20, a new start of -5 becomes start 0 and end 20.
                    if (newStart < interval.getMinimum()) {
                        newStart = interval.getMinimum();
                        newEnd = interval.getMinimum() + interval.getExtent();
                    }

                    // Checked after the minimum, so when both bounds are passed the maximum wins
                    // and the start is recomputed from it.
                    if (newEnd > interval.getMaximum()) {
                        newEnd = interval.getMaximum();
                        newStart = interval.getMaximum() - interval.getExtent();
                    }

                    // Keeps both ends within the bounds and sets them together, so the new start
                    // is not checked against the old end.
                    newStart = Math.max(interval.getMinimum(), newStart);
                    newEnd = Math.min(interval.getMaximum(), newEnd);
                    if (newStart <= newEnd) {
                        // setValue takes a start and an extent, so the end is passed as newEnd -
                        // newStart.
                        interval.setValue(newStart, newEnd - newStart);
                    }
            }

            sliderDrawing.notifyIDrawingChanged();

            // With continuous updating, every drag step restarts the timer; with it off, only the
            // drag from mouseReleased does, through updatePending.
            if (getContinuousUpdating().getValue() || updatePending) {
                updateTimer.restart();
            }

            updatePending = false;
        }

        @Override
        public final void mouseMoved(CPCanvas.MouseEvent event) {
        }

    }

    // The sliders listener
    private RangeSliderListener sliderListener = new RangeSliderListener() {
        @Override
        public final void sliderChanged(RangeSliderEvent event) {
            // Copies the model's current minimum and extent into the local selection.
            currentInterval.setValue(model.getCurrentMinimum(), model.getCurrentExtent());
        }

        // Scale changes are ignored; the full range is read from the model only in setModel.
        @Override
        public final void sliderScaleChanged(RangeSliderEvent event) {
        }
    };

    /**
     * Creates a new <code>RangeSliderView</code>.
     */
    public AbstractRangeSliderView(CPFactory<Component, ?, ?, Color> factory) {
        super();

        this.factory = factory;

        // On each trigger, the selection's start and end go to the model with this view as the
        // source of the change.
        updateTimer = factory.createTimer("RangeSliderUpdater", 250, true, new CPTimerListener() {
            public final void timerTriggered() {
                model.setValues(AbstractRangeSliderView.this, currentInterval.getStart(), currentInterval.getEnd());
            }
        });

        // Defaults: vertical, continuous updating on, and no color theme, so mouseEntered uses its
        // fallback color.
        properties.createProperty(PropertyType.Orientation, Orientation.Vertical);
        properties.createProperty(PropertyType.ContinuousUpdating, Boolean.TRUE);
        properties.createProperty(PropertyType.ColorTheme, null);

        barColor = factory.createRGBColor(127, 127, 127);

        this.canvas = factory.createCanvas();

    }

    // Slider view interface

    @Override
    public void setModel(RangeSliderModel model) {
        // Setting the same model again does nothing; a null model fails at the first model call
        // below.
        if (this.model != model) {
            if (this.model != null) {
                this.model.removeSliderListener(sliderListener);
            }

            this.model = model;

            // Fresh intervals are built for each model, so nothing from the previous model's
            // selection carries over.
            currentInterval = new SimpleBoundedInterval(model.getCurrentMinimum(), model.getCurrentExtent());
            fullInterval = new SimpleBoundedInterval(model.getMinimum(), model.getExtent());

            // One transform over the full interval is shared by the drawing, which sets its size,
            // and the mouse handler, so hit tests use the size from the last paint.
            final SimpleOneDScreenTransform t = new SimpleOneDScreenTransform(fullInterval, 0);
            sliderDrawing = new SliderDrawing(currentInterval, fullInterval, t);
            // The canvas shows the drawing of the current model only, and its one mouse handler
            // moves on to the new interval and transform.
            canvas.removeAllLayers();
            canvas.addLayer(sliderDrawing);

            // The handler is registered on the canvas once; later models only retarget its fields,
            // which avoids duplicate listeners.
            if (sliderMouseHandler == null) {
                sliderMouseHandler = new SliderMouseHandler(currentInterval, t);
                canvas.addMouseListener(sliderMouseHandler);
                canvas.addMouseMotionListener(sliderMouseHandler);
            } else {
                sliderMouseHandler.interval = currentInterval;
                sliderMouseHandler.transform = t;
            }

            // Registered after the intervals exist, since sliderChanged writes to currentInterval.
            model.addSliderListener(this.sliderListener);
        }
    }

    @Override
    public MutableProperty<Orientation> getOrientation() {
        return properties.getProperty(PropertyType.Orientation);
    }

    @Override
    public MutableProperty<Boolean> getContinuousUpdating() {
        return properties.getProperty(PropertyType.ContinuousUpdating);
    }

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    /**
     * Used to flip the mouse y coordinate in vertical orientation.
     */
    public int getHeight() {
        return (int) canvas.getHeight();
    }

    public void drawArrow(IGraphics g, Point from, Point to) {
        // Draws only an arrowhead at to, pointing along from to to: two wings 10 units long at
        // ±π/3.5 (about 51°) either side of the reversed direction. For a rightward arrow the wing
        // tips lie about 6.2 to the left of the tip and 7.8 above and below it.
        double angle = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());

        final double len = 10;
        final double phi = Math.PI / 3.5;

        g.beginPath();
        g.moveTo(to.getX() - len * Math.cos(angle - phi), to.getY() - len * Math.sin(angle - phi));
        g.lineTo(to.getX(), to.getY());
        g.lineTo(to.getX() - len * Math.cos(angle + phi), to.getY() - len * Math.sin(angle + phi));
        g.closePath();
        g.fill();
    }

    final class SliderDrawing extends AbstractIDrawing {

        private SimpleBoundedInterval selection;
        private SimpleBoundedInterval range;
        private SimpleOneDScreenTransform transform;

        public SliderDrawing(SimpleBoundedInterval selection,
                             SimpleBoundedInterval range, SimpleOneDScreenTransform transform) {
            super();
            this.selection = selection;
            this.range = range;
            this.transform = transform;

            transform.setScreenMargins(16);

            // Repaints whenever the selection changes, whether from a drag or from the model
            // listener.
            selection.addIntervalListener(new IntervalListener() {
                public final void intervalChanged(IntervalEvent event) {
                    notifyIDrawingChanged();
                }
            });

        }

        @Override
        public final void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
            int length;
            int thickness;
            // Vertical sliders are drawn in the horizontal layout, with length and thickness
            // swapped, and then rotated a quarter turn; this is why mouse positions use height -
            // y.
            if (getOrientation().getValue() == RangeSliderView.Orientation.Horizontal) {
                length = (int) width;
                thickness = (int) height;
            } else {
                length = (int) height;
                thickness = (int) width;
                // rotate the vertical slider around its center
                g.translate(thickness / 2, length / 2);
                g.rotate(-Math.PI / 2);
                g.translate(-(length / 2), -(thickness / 2));
            }

            // The transform is resized on every paint, so it follows canvas resizing and the mouse
            // handler maps positions with the latest length.
            transform.setScreenSize(length);

            g.setLineWidth(1.5D);

            int center = (int) (thickness / 2D);
            int rangeStart = this.transform.worldToScreen(this.range.getStart());
            int rangeEnd = this.transform.worldToScreen(this.range.getEnd());
            int selectionStart = this.transform.worldToScreen(this.selection.getStart());
            int selectionEnd = this.transform.worldToScreen(this.selection.getEnd());

            g.setColor(barColor);

            // The outer points sit one pixel beyond the range ends so that the direction stays
            // defined when a selection end equals a range end; equal points would give atan2(0, 0)
            // = 0, and both heads would point right. The start arrow points inward to the right
            // and the end arrow to the left.
            drawArrow(g, new Point.Double(rangeStart - 1, center), new Point.Double(selectionStart, center));
            drawArrow(g, new Point.Double(rangeEnd + 1, center), new Point.Double(selectionEnd, center));
        }

        /**
         * Redeclared in this package so that the mouse handler may call it; the inherited
         * protected method belongs to the igraphics package.
         */
        @Override
        protected final void notifyIDrawingChanged() {
            super.notifyIDrawingChanged();
        }
    }
}
