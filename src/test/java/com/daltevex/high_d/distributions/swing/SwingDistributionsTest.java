/*
 * Puts SwingDistributions into a visible 600 × 600 window and checks its histograms. The tests
 * cover one histogram per numeric column, total and active counts, filtering by pressing and
 * dragging over a bin, filtering a set of bins in code, rebuilding on a new bin count, and every
 * bin type on columns with one value, equal values and no values. Each test opens its window
 * through show, which waits until the histograms are laid out, and runs view calls on the event
 * dispatch thread. close disposes the window after each test.
 */
package com.daltevex.high_d.distributions.swing;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.distributions.DefaultDistributionsModel;
import com.daltevex.high_d.distributions.DistributionsModel;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.molap.subset.SubsetDataFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SuppressWarnings({"rawtypes", "unchecked"})
class SwingDistributionsTest {
    // Set by show and disposed by close.
    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        // Disposal runs on the event dispatch thread, where Swing components are meant to be
        // touched.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Shows the distributions in a 600 x 600 frame and waits until the histograms are laid out.
     */
    private DistributionsView show(SwingDistributions distributions) throws Exception {
        // The window is created and shown on the event dispatch thread.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.setSize(600, 600);
            frame.getContentPane().add(distributions.getNativeComponent());
            frame.setVisible(true);
        });
        final DistributionsView view = distributions.getView();
        // Polls up to 100 times, 50 ms apart, until a histogram is found at (20, 300), which
        // happens only once layout has run; the view is returned even if the wait runs out.
        for (int i = 0; i < 100 && onEdt(() -> view.getClosestDistribution(20, 300)) == null; i++) {
            Thread.sleep(50);
        }
        return view;
    }

    // Runs the callable on the event dispatch thread and hands back its result. Checked exceptions
    // are wrapped in a RuntimeException, which invokeAndWait passes on wrapped in an
    // InvocationTargetException.
    private static <T> T onEdt(java.util.concurrent.Callable<T> callable) throws Exception {
        final Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    // Adds up the density, or the active density, of every bin.
    private static int sum(DistributionDimension dimension, boolean active) {
        int sum = 0;
        for (Object bin : dimension.getBins()) {
            sum += active ? dimension.getActiveDensity(bin) : dimension.getDensity(bin);
        }
        return sum;
    }

    // Lists the active density of each bin in bin order.
    private static List<Integer> activeDensities(DistributionDimension dimension) {
        final List<Integer> densities = new ArrayList<>();
        for (Object bin : dimension.getBins()) {
            densities.add(dimension.getActiveDensity(bin));
        }
        return densities;
    }

    // The model works on the frame and on a SubsetDataFrame over it.
    private static DistributionsModel model(DataFrame dataFrame) {
        return new DefaultDistributionsModel((CPFactory) SwingFactory.getInstance(),
                (ColorMapFactory) SwingColorMapFactory.getInstance(), dataFrame, new SubsetDataFrame(dataFrame));
    }

    /**
     * The job: the demo's table, one histogram per numerical column behind the notice; pressing on
     * a bin and dragging keeps only the rows of the bin under the pointer in the other histograms.
     */
    @Test
    void demoShowsHistogramsAndDraggingFilters() throws Exception {
        SwingDistributions.setLicenseKey("Example Corp", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");
        // As the assertions below check, the random table gives ten numeric axes and 10000 rows.
        final SwingDistributions distributions = new SwingDistributions((DataFrame) new DefaultDataFrame(TableHelper.createRandomTableModel(3, 10000, 10)));
        final DistributionsView view = show(distributions);
        final JLayeredPane pane = (JLayeredPane) view.getNativeComponent();
        // The modal layer holds one component above the histograms.
        assertEquals(1, pane.getComponentsInLayer(JLayeredPane.MODAL_LAYER).length);

        final List<AxisModel> axes = new ArrayList<>();
        distributions.getModel().getAxisGroupModel().getAxisOrder().forEach(axis -> axes.add((AxisModel) axis));
        assertEquals(10, axes.size());
        for (AxisModel axis : axes) {
            final DistributionDimension dimension = view.getDistributionDimension(axis);
            // Nothing is filtered yet, so each histogram counts all 10000 rows as both present and
            // active.
            assertTrue(dimension.getBins().size() > 1);
            assertEquals(10000, sum(dimension, false));
            assertEquals(10000, sum(dimension, true));
        }

        final DistributionDimension first = view.getDistributionDimension(axes.get(0));
        SwingUtilities.invokeAndWait(() -> {
            // The press at (20, 290) and the drag to (20, 330) both fall inside the first
            // histogram, and the bin under the drag's end point becomes the only exact filter.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 20, 290, 1, false, MouseEvent.BUTTON1));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 20, 330, 0, false, MouseEvent.BUTTON1));
        });
        // Looked up on the event dispatch thread, since it reads the view's layout.
        final Object bin = onEdt(() -> view.getClosestBin(20, 330));
        assertNotNull(bin);
        assertEquals(Collections.singleton(bin), first.getFilterExact().getSelectedSet());
        assertTrue(first.getDensity(bin) > 0);
        // Only rows of that bin pass the filter, so every other histogram's active total equals
        // the bin's density.
        for (AxisModel axis : axes.subList(1, axes.size())) {
            assertEquals(first.getDensity(bin), sum(view.getDistributionDimension(axis), true));
        }
        // Pressing again on the only filtered bin lets every row through again.
        SwingUtilities.invokeAndWait(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 20, 330, 1, false, MouseEvent.BUTTON1)));
        assertEquals(10000, sum(view.getDistributionDimension(axes.get(1)), true));
    }

    @Test
    void filteringABinRangeUpdatesTheOtherColumnsCounts() throws Exception {
        // Up runs 1 to 8 and Down 8 to 1, so row r has Up r + 1 and Down 8 - r.
        final DataFrame dataFrame = new DefaultDataFrame(new String[]{"Up", "Down"}, new Class[]{Double.class, Double.class},
                new Object[]{1d, 2d, 3d, 4d, 5d, 6d, 7d, 8d}, new Object[]{8d, 7d, 6d, 5d, 4d, 3d, 2d, 1d});
        final DistributionsModel model = model(dataFrame);
        final AxisModel up = (AxisModel) model.getAxisGroupModel().getAxisOrder().get(0);
        final AxisModel down = (AxisModel) model.getAxisGroupModel().getAxisOrder().get(1);
        for (AxisModel axis : Arrays.asList(up, down)) {
            // Four fixed bins put two values in each, as the asserted densities show.
            axis.getBinType().setValue(AxisModel.BinType.Fixed);
            axis.getBinCount().setValue(4);
        }
        final DistributionsView view = show(new SwingDistributions(model));

        // Up's bins 0 and 1 hold rows 0 to 3, whose Down values 8 to 5 fill Down's two upper bins,
        // so Down keeps active counts only there.
        SwingUtilities.invokeAndWait(() -> view.getDistributionDimension(up).filterExactIterable(Arrays.asList(0, 1)));
        assertEquals(Arrays.asList(0, 0, 2, 2), activeDensities(view.getDistributionDimension(down)));
        // Filtering on Up does not lower Up's own active counts.
        assertEquals(Arrays.asList(2, 2, 2, 2), activeDensities(view.getDistributionDimension(up)));

        // A new bin count rebuilds the dimension, which lets every row through.
        SwingUtilities.invokeAndWait(() -> up.getBinCount().setValue(2));
        assertEquals(2, view.getDistributionDimension(up).getBins().size());
        assertEquals(Arrays.asList(2, 2, 2, 2), activeDensities(view.getDistributionDimension(down)));
    }

    /**
     * Every bin type, on a column with one value, one whose values are all equal and an empty one,
     * gives a dimension with at least one bin that holds every value, and paints.
     */
    @Test
    void eachStrategyBinsEdgeColumns() throws Exception {
        // One has a single value, Equal three values of 2 and Empty only nulls, hence the counts
        // 1, 3 and 0 below.
        final DataFrame dataFrame = new DefaultDataFrame(new String[]{"One", "Equal", "Empty"}, new Class[]{Double.class, Double.class, Double.class},
                new Object[]{5d, null, null}, new Object[]{2d, 2d, 2d}, new Object[]{null, null, null});
        final DistributionsModel model = model(dataFrame);
        final DistributionsView view = show(new SwingDistributions(model));
        final List<AxisModel> axes = new ArrayList<>();
        // iterableAll walks every axis, visible or not, and each is then made visible so all three
        // columns can be checked in the view.
        model.getAxisGroupModel().getAxisOrder().iterableAll().forEach(axis -> axes.add((AxisModel) axis));
        SwingUtilities.invokeAndWait(() -> {
            for (AxisModel axis : axes) {
                model.getAxisGroupModel().getAxisOrder().setVisible(axis, true);
            }
        });
        final int[] values = {1, 3, 0};
        // Each bin type is tried on each column with a bin count of 3, set on the event dispatch
        // thread.
        for (AxisModel.BinType type : AxisModel.BinType.values()) {
            for (int c = 0; c < axes.size(); c++) {
                final AxisModel axis = axes.get(c);
                SwingUtilities.invokeAndWait(() -> {
                    axis.getBinCount().setValue(3);
                    axis.getBinType().setValue(type);
                });
                final DistributionDimension dimension = view.getDistributionDimension(axis);
                assertTrue(dimension.getBins().size() >= 1, type + " " + axis.getName());
                // The total density equals the number of non-null values in the column.
                assertEquals(values[c], sum(dimension, false), type + " " + axis.getName());
                assertTrue(dimension.getMinValue() <= dimension.getMaxValue());
            }
            // Painting into an image checks that every histogram paints with this bin type without
            // throwing.
            final BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> ((JLayeredPane) view.getNativeComponent()).paint(image.createGraphics()));
        }
    }
}
