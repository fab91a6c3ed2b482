/*
 * Builds a new layout object on each doLayout call from the view's model, size, alignment and
 * header heights. The model's group hierarchy is split into levels by a breadth-first walk. Each
 * level gets an equal band of the view's height, holding an optional group header row, an axis
 * header row and then the slider area. Groups take consecutive horizontal spans, and each axis
 * gets a header, a slider and a zero-width track. The returned object looks up these rectangles
 * and inverts the x mapping in getLocation.
 */
package com.daltevex.high_d.parallelcoordinates.layout;

import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.locations.AxisLocations;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.igraphics.Rectangle2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out the view's model at the view's size. The levels share the height equally. The groups
 * of a level share the width in proportion to their visible axes; each axis of a group stands at
 * its location from the model's {@link AxisLocations}, read with the view's alignment: centred in
 * its slot for Center (4 axes over 400 pixels stand at 50, 150, 250 and 350), at the slot's left or
 * right end for Left and Right, and from edge to edge for Fill.
 */
public class DefaultParallelCoordinatesLayoutEngine implements ParallelCoordinatesLayoutEngine {

    private final ParallelCoordinatesView view;

    public DefaultParallelCoordinatesLayoutEngine(ParallelCoordinatesView view) {
        this.view = view;
    }

    @Override
    public ParallelCoordinatesLayout doLayout(int axisWidth, int beforeTrackGap, int afterTrackGap) {
        // The alignment is read once and stored in the layout, so getLocation inverts with the
        // same alignment the layout was built with.
        final Alignment alignment = (Alignment) view.getAlignment().getValue();
        final Layout layout = new Layout(alignment, axisWidth);
        final ParallelCoordinatesModel model = view.getModel();
        // Without a model the layout has no levels, and every lookup comes back empty or null.
        if (model == null) {
            return layout;
        }
        layout.levels.addAll(levels(model.getAxisHierarchy().getAxisGroupHierarchy()));

        final int width = view.getWidth();
        // With 3 levels in a 600-pixel view, each band is 200 pixels high, and level l starts at
        // 200l.
        final double bandHeight = view.getHeight() / (double) layout.levels.size();
        final int axisHeaderHeight = view.getHeaderAxisMaximumHeight();

        for (int l = 0; l < layout.levels.size(); l++) {
            final List<AxisGroupModel> groups = layout.levels.get(l);
            final double top = l * bandHeight;

            // A group header row is kept for the whole level when one of its groups has a view
            int groupHeaderHeight = 0;
            // Counts every axis in the group order, including those skipped later for lacking a
            // location, so a skipped axis still takes its share of width.
            int axisCount = 0;
            for (AxisGroupModel group : groups) {
                if (view.getAxisGroupView(group) != null) {
                    groupHeaderHeight = view.getHeaderAxisGroupMaximumHeight();
                }
                axisCount += group.getAxisOrder().size();
            }
            final double headerTop = top + groupHeaderHeight;
            final double sliderTop = headerTop + axisHeaderHeight;
            // Clamped at 0 when the header rows are taller than the band.
            final double sliderHeight = Math.max(0, top + bandHeight - sliderTop);
            // The level bounds span the full width but only the slider area below the headers, and
            // the component shifts its coordinates by this origin.
            layout.levelBounds.add(new Rectangle2D.Double(0, sliderTop, width, sliderHeight));

            double x = 0;
            for (AxisGroupModel group : groups) {
                final int n = group.getAxisOrder().size();
                // Width is in proportion to axis count, so groups with 3 and 1 axes over 800
                // pixels get 600 and 200; when the level has no axes, the groups share the width
                // equally.
                final double groupWidth = axisCount > 0 ? width * n / (double) axisCount : width / (double) groups.size();
                if (view.getAxisGroupView(group) != null) {
                    layout.groupHeaders.put(group, new Rectangle2D.Double(x, top, groupWidth, groupHeaderHeight));
                }

                final AxisLocations locations = model.getAxisLocations(group);
                // Each axis gets an equal slot, and a group with no axes keeps its whole width as
                // the slot.
                final double slot = n > 0 ? groupWidth / n : groupWidth;
                // Headers are two pixels narrower than their slot, but never narrower than 1
                // pixel.
                final double headerWidth = Math.max(1, slot - 2);
                final Map<AxisModel, Rectangle2D[]> bounds = new HashMap<AxisModel, Rectangle2D[]>();
                for (Object o : group.getAxisOrder()) {
                    final AxisModel axisModel = (AxisModel) o;
                    final Double location = locations.getLocation(alignment, axisModel);
                    // An axis without a location gets no bounds, so the header, slider and track
                    // lookups return null for it.
                    if (location == null || location.isNaN()) {
                        continue;
                    }
                    final double center = x + getCenter(alignment, location, groupWidth, axisWidth);
                    // Index 0 is the header, index 1 the slider centred on the axis, and index 2
                    // the track: a zero-width line at the centre, inset from the slider by the two
                    // gaps and clamped at zero height.
                    bounds.put(axisModel, new Rectangle2D[]{
                            new Rectangle2D.Double(center - headerWidth / 2, headerTop, headerWidth, axisHeaderHeight),
                            new Rectangle2D.Double(center - axisWidth / 2.0, sliderTop, axisWidth, sliderHeight),
                            new Rectangle2D.Double(center, sliderTop + beforeTrackGap, 0, Math.max(0, sliderHeight - beforeTrackGap - afterTrackGap))
                    });
                }
                layout.axes.put(group, bounds);
                // The group's start and width are stored for getLocation.
                layout.groupSpans.put(group, new double[]{x, groupWidth});
                x += groupWidth;
            }
        }
        return layout;
    }

    /**
     * The levels of the layout: the groups of each depth, in the order of the breadth-first walk.
     */
    public static List<List<AxisGroupModel>> levels(Hierarchy<AxisGroupModel> hierarchy) {
        final List<List<AxisGroupModel>> levels = new ArrayList<List<AxisGroupModel>>();
        // The walk starts from the root alone, so there is always at least one level, and it ends
        // at the first level whose groups have no children.
        List<AxisGroupModel> level = Collections.singletonList(hierarchy.getRoot());
        while (!level.isEmpty()) {
            levels.add(level);
            final List<AxisGroupModel> next = new ArrayList<AxisGroupModel>();
            for (AxisGroupModel group : level) {
                for (AxisGroupModel child : hierarchy.getChildren(group)) {
                    next.add(child);
                }
            }
            level = next;
        }
        return levels;
    }

    /**
     * The axis's x within its group, from its location (0 to 1).
     */
    private static double getCenter(Alignment alignment, double location, double groupWidth, int axisWidth) {
        // For a 400-pixel group with location 0.25 and axis width 20, Left gives 110, Right 90,
        // Fill 10 + 0.25 × 380 = 105, and Center 100.
        switch (alignment) {
            case Left:
                return location * groupWidth + axisWidth / 2.0;
            case Right:
                return location * groupWidth - axisWidth / 2.0;
            case Fill:
                return axisWidth / 2.0 + location * (groupWidth - axisWidth);
            default:
                return location * groupWidth;
        }
    }

    private static final class Layout implements ParallelCoordinatesLayout {
        private final Alignment alignment;
        private final int axisWidth;
        private final List<List<AxisGroupModel>> levels = new ArrayList<List<AxisGroupModel>>();
        private final List<Rectangle2D> levelBounds = new ArrayList<Rectangle2D>();
        private final Map<AxisGroupModel, Rectangle2D> groupHeaders = new HashMap<AxisGroupModel, Rectangle2D>();
        /**
         * Header, slider and track of each laid out axis of each group.
         */
        private final Map<AxisGroupModel, Map<AxisModel, Rectangle2D[]>> axes = new HashMap<AxisGroupModel, Map<AxisModel, Rectangle2D[]>>();
        /**
         * The x and width of each group.
         */
        private final Map<AxisGroupModel, double[]> groupSpans = new HashMap<AxisGroupModel, double[]>();

        private Layout(Alignment alignment, int axisWidth) {
            this.alignment = alignment;
            this.axisWidth = axisWidth;
        }

        @Override
        public int getLevelCount() {
            return levels.size();
        }

        @Override
        public Rectangle2D getLevelBounds(int level) {
            return levelBounds.get(level);
        }

        @Override
        public List<AxisGroupModel> getAxisGroups(int level) {
            // A level past the end gives an empty list, while getLevelBounds indexes the list
            // directly.
            return level < levels.size() ? levels.get(level) : Collections.<AxisGroupModel>emptyList();
        }

        @Override
        public Rectangle2D getHeaderBounds(AxisGroupModel axisGroup) {
            return groupHeaders.get(axisGroup);
        }

        /**
         * part indexes the array built in doLayout (0 header, 1 slider, 2 track); the result is
         * null when the group or the axis was not laid out.
         */
        private Rectangle2D get(AxisGroupModel axisGroup, AxisModel axisModel, int part) {
            final Map<AxisModel, Rectangle2D[]> bounds = axes.get(axisGroup);
            final Rectangle2D[] parts = bounds != null ? bounds.get(axisModel) : null;
            return parts != null ? parts[part] : null;
        }

        @Override
        public Rectangle2D getHeaderBounds(AxisGroupModel axisGroup, AxisModel axisModel) {
            return get(axisGroup, axisModel, 0);
        }

        @Override
        public Rectangle2D getSliderBounds(AxisGroupModel axisGroup, AxisModel axisModel) {
            return get(axisGroup, axisModel, 1);
        }

        @Override
        public Rectangle2D getTrackBounds(AxisGroupModel axisGroup, AxisModel axisModel) {
            return get(axisGroup, axisModel, 2);
        }

        @Override
        public double getLocation(AxisGroupModel axisGroup, double x) {
            final double[] span = groupSpans.get(axisGroup);
            // Returns NaN for a group with no recorded span.
            if (span == null) {
                return Double.NaN;
            }
            // The inverse of getCenter
            final double dx = x - span[0];
            switch (alignment) {
                case Left:
                    // Reverses the Left case: with the span at 0 and 400 wide and an axis width of
                    // 20, x = 110 gives (110 − 10) / 400 = 0.25.
                    return (dx - axisWidth / 2.0) / span[1];
                case Right:
                    return (dx + axisWidth / 2.0) / span[1];
                case Fill:
                    return (dx - axisWidth / 2.0) / (span[1] - axisWidth);
                default:
                    // Center, and any other alignment, maps x linearly across the group's width.
                    return dx / span[1];
            }
        }
    }
}
