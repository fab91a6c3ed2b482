/*
 * Lays out a Swing parallel-coordinates view of four columns in a 400 x 300 pane and checks the
 * numbers the default layout engine produces. It covers where tracks and sliders stand for centre
 * and left alignment, and how getLocation maps a track x back to a place along the axis order. It
 * also checks how adding a subgroup splits the height into two levels. Everything runs in one task
 * on the Swing event thread.
 */
package com.daltevex.high_d.parallelcoordinates.layout;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.MutableAxisHierarchy;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class ParallelCoordinatesLayoutTest {

    @Test
    void axesStandByAlignmentAndLevelsShareTheHeight() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Each Object array is one column of two rows, matching the four names and types.
            final DefaultParallelCoordinatesModel<?, Integer, String> model = new DefaultParallelCoordinatesModel<>(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(),
                    new DefaultDataFrame<Integer, String, Object>(new String[]{"A", "B", "C", "D"}, new Class<?>[]{Double.class, Double.class, Double.class, Double.class},
                            new Object[]{1.0, 2.0}, new Object[]{3.0, 5.0}, new Object[]{0.0, 1.0}, new Object[]{7.0, 9.0}));
            final SwingParallelCoordinatesView<Integer, String> view = new SwingParallelCoordinatesView<>(model);
            // Sizing the component without showing a frame gives the engine its 400 x 300 area.
            view.getNativeComponent().setSize(400, 300);
            final ParallelCoordinatesLayoutEngine engine = new DefaultParallelCoordinatesLayoutEngine(view);
            final AxisGroupModel<Integer, String> root = model.getAxisHierarchy().getAxisGroupHierarchy().getRoot();
            final List<AxisModel<Integer, String>> axes = new ArrayList<>();
            // Copied to a list so the axes can be indexed in display order.
            root.getAxisOrder().forEach(axes::add);

            // Center: in the middle of each of the 4 slots of 100 pixels
            ParallelCoordinatesLayout layout = engine.doLayout(16, 10, 12);
            assertEquals(1, layout.getLevelCount());
            final int header = view.getHeaderAxisMaximumHeight();
            for (int i = 0; i < 4; i++) {
                final Rectangle2D track = layout.getTrackBounds(root, axes.get(i));
                // 400 / 4 gives 100 px per slot, and axis i is centred at 50 + 100 i, for example
                // 150 for the second axis.
                assertEquals(50 + 100 * i, track.getX(), 1e-9);
                assertEquals(header + 10, track.getY(), 1e-9);
                assertEquals(300 - header - 22, track.getHeight(), 1e-9);
                assertEquals(42 + 100 * i, layout.getSliderBounds(root, axes.get(i)).getX(), 1e-9);
            }
            // x 150 is the second axis's centre, 1.5 of 4 slots, so 1.5 / 4 = 0.375.
            assertEquals(0.375, layout.getLocation(root, 150), 1e-9);

            // Left: at the left end of each slot, half an axis in
            view.getAlignment().setValue(Alignment.Left);
            layout = engine.doLayout(16, 10, 12);
            // The second slot starts at 100, and half of the 16 px axis gives 108.
            assertEquals(108, layout.getTrackBounds(root, axes.get(1)).getX(), 1e-9);
            // Left alignment maps back to the slot start, 1 / 4 = 0.25, not to 108 / 400.
            assertEquals(0.25, layout.getLocation(root, 108), 1e-9);

            // A group below the root makes a second level in the lower half, under its header
            view.getAlignment().setValue(Alignment.Center);
            // The group holds clones of A and B, not the root's own axis models.
            final AxisGroupModel child = ((MutableAxisHierarchy) model.getAxisHierarchy()).createGroup(root, "G", model.getAxisHierarchy().createClonedAxisModel("A"), model.getAxisHierarchy().createClonedAxisModel("B"));
            layout = engine.doLayout(16, 10, 12);
            assertEquals(2, layout.getLevelCount());
            // The second level begins at half of 300, with the group's header on top.
            assertEquals(150, layout.getHeaderBounds(child).getY(), 1e-9);
            // The level's content starts below both the group header and an axis header.
            assertEquals(150 + view.getHeaderAxisGroupMaximumHeight() + header, layout.getLevelBounds(1).getY(), 1e-9);
            final List<AxisModel> childAxes = new ArrayList<>();
            child.getAxisOrder().forEach(a -> childAxes.add((AxisModel) a));
            // The two axes share the full 400 px in slots of 200, centred at 100 and 300.
            assertEquals(100, layout.getTrackBounds(child, childAxes.get(0)).getX(), 1e-9);
            assertEquals(300, layout.getTrackBounds(child, childAxes.get(1)).getX(), 1e-9);
        });
    }
}
