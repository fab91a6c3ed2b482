package com.daltevex.high_d.mds;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.mds.tsne.JavaMatrixOperationsFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.timer.CPExecutor;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class MDSScatterPlotModelTest {

    /**
     * Keeps the command it is given, for the test to run to its end on its own thread.
     */
    private static final class LaterExecutor implements CPExecutor {
        private Command command;

        @Override
        public void scheduleLater(Command command) {
            this.command = command;
        }

        @Override
        public Cancelable scheduleIncremental(Command command) {
            this.command = command;
            return new Cancelable() {
                @Override
                public boolean isCancelled() {
                    return false;
                }

                @Override
                public void cancel() {
                }
            };
        }
    }

    private static MDSScatterPlotModel<Color, Integer, String> model(DataFrame<Integer, String, Object> dataFrame, MDSScatterPlotModel.Algorithm algorithm) {
        final LaterExecutor executor = new LaterExecutor();
        final MDSScatterPlotModel<Color, Integer, String> model = new MDSScatterPlotModel<>(dataFrame, SwingFactory.getInstance(),
                SwingColorMapFactory.getInstance(), JavaMatrixOperationsFactory.getInstance(), executor);
        model.getAlgorithm().setSelected(algorithm);
        model.setLength(3000);
        model.start();
        assertTrue(model.isRunning());
        while (executor.command.execute()) {
        }
        assertFalse(model.isRunning());
        return model;
    }

    private static double distance(MDSScatterPlotModel<Color, Integer, String> model, int a, int b) {
        final double dx = model.getXAxisModel().getValue(a).doubleValue() - model.getXAxisModel().getValue(b).doubleValue();
        final double dy = model.getYAxisModel().getValue(a).doubleValue() - model.getYAxisModel().getValue(b).doubleValue();
        return Math.hypot(dx, dy);
    }

    /**
     * Two tight groups of ten rows, far apart in three columns: every map keeps each row nearer to
     * all of its own group than to any row of the other.
     */
    @ParameterizedTest
    @EnumSource(MDSScatterPlotModel.Algorithm.class)
    void rowsFarApartInTheDataStayApartOnTheMap(MDSScatterPlotModel.Algorithm algorithm) {
        final Random random = new Random(7);
        final Object[][] columns = new Object[3][20];
        for (int row = 0; row < 20; row++) {
            for (int column = 0; column < 3; column++) {
                columns[column][row] = (row < 10 ? 0.0 : 10.0) + random.nextDouble() * (column + 1);
            }
        }
        final MDSScatterPlotModel<Color, Integer, String> model = model(new DefaultDataFrame<>(new String[]{"a", "b", "c"},
                new Class<?>[]{Double.class, Double.class, Double.class}, columns), algorithm);

        double within = 0;
        double between = Double.MAX_VALUE;
        for (int a = 0; a < 20; a++) {
            for (int b = a + 1; b < 20; b++) {
                if ((a < 10) == (b < 10)) {
                    within = Math.max(within, distance(model, a, b));
                } else {
                    between = Math.min(between, distance(model, a, b));
                }
            }
        }
        assertTrue(between > within, algorithm + ": nearest of the other group " + between + ", farthest of its own " + within);
        // The axes span the whole map
        for (int row = 0; row < 20; row++) {
            final double x = model.getXAxisModel().getValue(row).doubleValue();
            assertTrue(x >= model.getXAxisModel().getMinimum() && x <= model.getXAxisModel().getMaximum());
        }
    }

    /**
     * With one row the spring map has no other row to sample, and it still comes to an end.
     */
    @Test
    void theSpringMapOfASingleRowEnds() {
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> model(new DefaultDataFrame<>(new String[]{"a", "b"},
                new Class<?>[]{Double.class, Double.class}, new Object[]{1.0}, new Object[]{2.0}), MDSScatterPlotModel.Algorithm.Spring));
    }

    /**
     * Columns a and b correlate with r = 0.6: the components are (1, 1) / sqrt 2 with eigenvalue
     * 1.6 and (1, -1) / sqrt 2 with eigenvalue 0.4, and a row projects to its dot product with
     * each, times the root of the eigenvalue.
     */
    @Test
    void pcaProjectsRowsOntoTheLeadingComponentsOfTheCorrelations() {
        final Object[] a = {1.0, 2.0, 3.0, 4.0};
        final Object[] b = {2.0, 1.0, 4.0, 3.0};
        final MDSScatterPlotModel<Color, Integer, String> model = model(new DefaultDataFrame<>(new String[]{"a", "b"},
                new Class<?>[]{Double.class, Double.class}, a, b), MDSScatterPlotModel.Algorithm.PCA);

        for (int row = 0; row < 4; row++) {
            final double sum = (Double) a[row] + (Double) b[row];
            final double difference = (Double) a[row] - (Double) b[row];
            assertEquals(sum / Math.sqrt(2) * Math.sqrt(1.6), Math.abs(model.getXAxisModel().getValue(row).doubleValue()), 1e-9);
            assertEquals(Math.abs(difference) / Math.sqrt(2) * Math.sqrt(0.4), Math.abs(model.getYAxisModel().getValue(row).doubleValue()), 1e-9);
        }
    }
}
