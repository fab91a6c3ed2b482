/*
 * Checks how a Swing parallel-coordinates matrix turns the numeric columns of a frame into rows of
 * parallel axes. Each row is an axis group holding every axis, ordered so that across the rows
 * each pair of axes stands side by side. The first test walks the groups of the view's inner plot
 * after asking the view to rebuild it. The second asks the view directly for the row orders of
 * five axes, and the third swaps in a new view.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.swing.SwingParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.swing.SwingParallelCoordinatesMatrixView;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class ParallelCoordinatesMatrixTest {

    /**
     * The example's frame (3 categories, 10 values): its 10 numerical axes give 5 rows of 10
     * axes, in which each of the 45 pairs stands side by side once.
     */
    @Test
    void theMatrixOfAFrameShowsEachPairOfItsAxesOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Only the 10 value columns become axes of the matrix model, as checked below.
            final SwingParallelCoordinatesMatrix<Integer, String> matrix = new SwingParallelCoordinatesMatrix<>(new DefaultDataFrame(TableHelper.createRandomTableModel(3, 200, 10)));
            final AbstractParallelCoordinatesMatrixView<?, ?, Integer, String> view = (AbstractParallelCoordinatesMatrixView) matrix.getView();
            // What the view does once it shows
            view.updateParallelCoordinatesModel();

            final List<String> columns = new ArrayList<>();
            final ParallelCoordinatesMatrixModel<?, Integer, String> model = matrix.getModel();
            for (AxisModel<Integer, String> axis : model.getAxisGroupModel().getAxisOrder()) {
                columns.add(axis.getColumn());
            }
            assertEquals(10, columns.size());
            // Category columns are left out of the matrix's axes.
            assertTrue(columns.stream().allMatch(c -> c.startsWith("Value")));

            final Map<Set<String>, Integer> pairs = new HashMap<>();
            int rows = 0;
            // Each group of the inner plot's hierarchy counts as one row.
            for (AxisGroupModel<Integer, String> row : view.parallelCoordinates.getModel().getAxisHierarchy().getAxisGroupHierarchy().breadthFirstIterator()) {
                rows++;
                String previous = null;
                for (AxisModel<Integer, String> axis : row.getAxisOrder()) {
                    // Every copy of an axis holds the same interval object as the matrix's axis
                    // for that column, so all copies share one range.
                    assertSame(model.getAxisHierarchy().getAxisModel(axis.getColumn()).getInterval(), axis.getInterval());
                    if (previous != null) {
                        // Pairs are stored as unordered sets, so A beside B and B beside A count
                        // as the same pair.
                        pairs.merge(new HashSet<>(Arrays.asList(previous, axis.getColumn())), 1, Integer::sum);
                    }
                    previous = axis.getColumn();
                }
                assertEquals(10, row.getAxisOrder().size());
            }
            assertEquals(view.getRowCount(10), rows);
            assertEquals(5, rows);
            // 5 rows of 10 axes give 5 x 9 = 45 neighbouring pairs, and 10 axes have 10 x 9 / 2 =
            // 45 pairs. So 45 distinct keys, each seen once, means every pair appears exactly
            // once.
            assertEquals(45, pairs.size());
            assertTrue(pairs.values().stream().allMatch(n -> n == 1));
        });
    }

    /**
     * An odd count takes one row more than half, and still puts every pair side by side.
     */
    @Test
    void anOddCountOfAxesStillPairsEveryAxisWithEveryOther() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A matrix built without a frame is enough here, since getRowOrders takes only a
            // count.
            final AbstractParallelCoordinatesMatrixView<?, ?, ?, ?> view = (AbstractParallelCoordinatesMatrixView) new SwingParallelCoordinatesMatrix<>().getView();
            final List<List<Integer>> orders = view.getRowOrders(5);
            // (5 + 1) / 2 = 3 rows, each a permutation of the 5 axes.
            assertEquals(3, orders.size());
            final Set<Set<Integer>> pairs = new HashSet<>();
            for (List<Integer> order : orders) {
                assertEquals(Set.of(0, 1, 2, 3, 4), new HashSet<>(order));
                for (int i = 0; i + 1 < order.size(); i++) {
                    pairs.add(Set.of(order.get(i), order.get(i + 1)));
                }
            }
            // 3 rows give 3 x 4 = 12 neighbouring pairs for the 10 pairs of 5 axes. Some pairs
            // repeat, and the set ignores repeats.
            assertEquals(10, pairs.size());
        });
    }

    /**
     * A replacement view takes the place of the first one and shows the matrix's model.
     */
    @Test
    void aReplacementViewIsShownInPlaceOfTheFirst() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final SwingParallelCoordinatesMatrix<Integer, String> matrix = new SwingParallelCoordinatesMatrix<>(new DefaultDataFrame(TableHelper.createRandomTableModel(1, 20, 3)));
            final SwingParallelCoordinatesMatrixView view = new SwingParallelCoordinatesMatrixView();
            matrix.setView(view);
            // The matrix holds only the new view's component, so the first view's component is
            // gone.
            assertArrayEquals(new Component[]{view.getNativeComponent()}, matrix.getComponents());
            // The new view is given the matrix's existing model.
            assertSame(matrix.getModel(), view.getModel());
        });
    }
}
