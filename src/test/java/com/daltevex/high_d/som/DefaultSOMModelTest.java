/*
 * Builds two tight clusters of points, wraps them in a data frame, a visual and an axis group, and
 * trains a self-organising map model on them. The quantization error is read before and after
 * train, and a counting listener checks how often training notifies.
 */
package com.daltevex.high_d.som;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class DefaultSOMModelTest {

    /**
     * Training moves the random nodes toward two clusters of rows, so the rows lie much closer to
     * their best-matching nodes; listeners are told.
     */
    @Test
    void trainingMovesTheNodesTowardTheRows() {
        // A fixed seed makes the noise, and so the error figures, the same on every run.
        final Random random = new Random(1);
        final Object[] x = new Object[100];
        final Object[] y = new Object[100];
        for (int i = 0; i < 100; i++) {
            // Even rows land near (0, 0) and odd rows near (10, 10): for i = 3 the term (3 % 2) *
            // 10 is 10, and the noise has a deviation of 0.5.
            x[i] = (i % 2) * 10 + random.nextGaussian() * 0.5;
            y[i] = (i % 2) * 10 + random.nextGaussian() * 0.5;
        }
        final DefaultDataFrame<Integer, String, Object> dataFrame = new DefaultDataFrame<>(new String[]{"x", "y"}, new Class<?>[]{Double.class, Double.class}, x, y);
        final SimpleVisual<Color, Integer, String> visual = new SimpleVisual<>(new SimpleVisualObjects<>(dataFrame), new SimpleColorMapping<>(SwingColorMapFactory.getInstance(), dataFrame));
        final DefaultSOMModel<Color, Integer, String> som = new DefaultSOMModel<>(dataFrame, visual,
                new DefaultAxisGroupModel<>(SwingFactory.getInstance(), "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()), 4, 4);
        // A one-element array serves as a counter that the lambda can change.
        final int[] changes = new int[1];
        som.addSOMListener(() -> changes[0]++);

        final double before = som.getQuantizationError();
        som.train(2000);
        final double after = som.getQuantizationError();
        // Training must more than halve the error: a starting error of 4 must end below 2.
        assertTrue(after < before / 2, before + " -> " + after);
        // The whole train call tells the listener exactly once.
        assertEquals(1, changes[0]);
    }
}
