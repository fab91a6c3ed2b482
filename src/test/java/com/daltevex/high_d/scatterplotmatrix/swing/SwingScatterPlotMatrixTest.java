package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class SwingScatterPlotMatrixTest {
    private static final int SIZE = 300;
    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Three columns give a 3 x 3 matrix of 100 pixel cells: a scatter plot for each ordered pair
     * of columns, none on the diagonal.
     */
    private SwingScatterPlotMatrix<Integer, String> show() throws Exception {
        final SwingScatterPlotMatrix<Integer, String> matrix = new SwingScatterPlotMatrix<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"a", "b", "c"}, new Class<?>[]{Double.class, Double.class, Double.class},
                new Object[]{0.0, 1.0, 2.0, 3.0}, new Object[]{3.0, 2.0, 1.0, 0.0}, new Object[]{0.0, 3.0, 1.0, 2.0}));
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.setUndecorated(true);
            frame.add(matrix.getNativeComponent());
            frame.setSize(SIZE, SIZE);
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> matrix.getNativeComponent().validate());
        return matrix;
    }

    private static boolean isSelectionColored(int rgb) {
        final Color color = new Color(rgb);
        return color.getRed() > color.getGreen() + 20 && color.getRed() > color.getBlue() + 20;
    }

    /**
     * The cells (of 3 x 3) holding at least one point in the selection colour.
     */
    private static boolean[][] cellsShowingSelection(JComponent component) throws Exception {
        final BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> component.paint(image.getGraphics()));
        final boolean[][] cells = new boolean[3][3];
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                if (isSelectionColored(image.getRGB(x, y))) {
                    cells[x * 3 / SIZE][y * 3 / SIZE] = true;
                }
            }
        }
        return cells;
    }

    private static void mouse(JComponent target, int id, int x, int y) {
        mouse(target, id, x, y, 0);
    }

    private static void mouse(JComponent target, int id, int x, int y, int moreModifiers) {
        target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(),
                InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK | moreModifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void eachPairOfColumnsHasACellAndARubberBandSelectionShowsInEveryCell() throws Exception {
        final SwingScatterPlotMatrix<Integer, String> matrix = show();
        final ScatterPlotMatrixView<JComponent, Color, Integer, String> view = matrix.getView();
        final ScatterPlotMatrixModel<Color, Integer, String> model = matrix.getModel();
        assertEquals(3, model.getAxisCount());
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // x from column i, y from column j
                assertEquals(i != j, view.getClosestRow(100 * i + 50, 100 * j + 50) != null, i + ", " + j);
            }
        }
        // In the cell of b (x) against a (y), row 3 (b 0, a 3) is at the top left and row 0 at the bottom right
        assertEquals(3, view.getClosestRow(105, 5));
        assertEquals(0, view.getClosestRow(195, 95));

        // A rubber band (shift and drag) over the left half of the cell of a against b selects rows 0 and 1
        final JComponent pane = view.getNativeComponent();
        mouse(pane, MouseEvent.MOUSE_PRESSED, 1, 101);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, 40, 150);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, 50, 199);
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), model.getSelection().getSelectedSet());

        // ... and they show selected in every cell off the diagonal
        final long end = System.currentTimeMillis() + 10000;
        boolean[][] cells;
        do {
            Thread.sleep(100);
            cells = cellsShowingSelection(matrix.getNativeComponent());
        } while (!cells[2][0] && System.currentTimeMillis() < end);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                assertEquals(i != j, cells[i][j], i + ", " + j);
            }
        }
    }

    /**
     * A band dragged out past the top left leaves the plot: it holds no rows, so nothing stays selected.
     */
    @Test
    void aRubberBandLeavingThePlotClearsTheSelection() throws Exception {
        final SwingScatterPlotMatrix<Integer, String> matrix = show();
        final JComponent pane = matrix.getView().getNativeComponent();
        mouse(pane, MouseEvent.MOUSE_PRESSED, 50, 199);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, 40, 150);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, 1, 101);
        assertFalse(matrix.getModel().getSelection().getSelectedSet().isEmpty());
        mouse(pane, MouseEvent.MOUSE_DRAGGED, -20, -20);
        assertTrue(matrix.getModel().getSelection().getSelectedSet().isEmpty());
    }

    /**
     * With the multiple-selection key (Control, or Command on macOS) the band adds to the selection:
     * leaving the plot up-left from the top row of cells it adds nothing, and what was selected stays.
     */
    @Test
    void anAddingRubberBandLeavingThePlotKeepsTheEarlierSelection() throws Exception {
        final SwingScatterPlotMatrix<Integer, String> matrix = show();
        final JComponent pane = matrix.getView().getNativeComponent();
        final int multiple = InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK;
        matrix.getModel().getSelection().setSelectedElements(0);
        mouse(pane, MouseEvent.MOUSE_PRESSED, 150, 50, multiple);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, 140, 40, multiple);
        final Set<Integer> before = matrix.getModel().getSelection().getSelectedSet();
        assertTrue(before.contains(0));
        mouse(pane, MouseEvent.MOUSE_DRAGGED, -20, -20, multiple);
        assertEquals(before, matrix.getModel().getSelection().getSelectedSet());
    }
}
