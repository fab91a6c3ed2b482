/*
 * Builds a SwingTreeMap from a three-row table in which Value sizes the leaves and Name labels
 * them, fixes the view at 400 by 300, and paints it into an image with each progressive renderer.
 * A SwingTGraphics subclass records the font size of every label that reaches paintLabel, so the
 * test sees which labels were drawn and how large.
 */
package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.swing.SwingTreeMap;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Which leaves get a label when the view paints: a large rectangle shows its label at the label
 * font's size, a narrow one a smaller font, and one a few pixels high none.
 */
class LabelingTest {

    @Test
    void smallRectanglesGetSmallerLabelsOrNone() throws Exception {
        // Values 900, 99 and 1 of 1000 give the leaves about 90%, 9.9% and 0.1% of the area.
        DefaultTableModel table = new DefaultTableModel(new Object[][]{{"Big", 900}, {"Medium-sized", 99}, {"T", 1}}, new Object[]{"Name", "Value"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? String.class : Integer.class;
            }
        };
        SwingTreeMap<?, ?, ?> treeMap = new SwingTreeMap<>(table);
        treeMap.setSizeByName("Value");
        treeMap.setLabelsByNames("Name");
        TreeMapView view = treeMap.getView();
        view.getModel().getSettings().setDimensionFixed(true);
        view.getModel().getSettings().setDimension(new Dimension(400, 300));
        // The component is sized on the event dispatch thread, matching the fixed dimension.
        SwingUtilities.invokeAndWait(() -> ((javax.swing.JComponent) view.getNativeComponent()).setSize(400, 300));
        // An empty task run with invokeAndWait returns only after the events queued before it,
        // such as those from resizing, have been handled.
        SwingUtilities.invokeAndWait(() -> { });

        final Map<String, Double> painted = new HashMap<>();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        SwingTGraphics g = new SwingTGraphics(image.createGraphics()) {
            @Override
            public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height) {
                // Maps text to font size; a label painted twice keeps the size of the last paint.
                painted.put(label.getText(), label.getFont().getSize2D());
                super.paintLabel(label, x, y, width, height);
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            for (Object renderer : view.getProgressiveRenderers()) {
                ((TreeMapRenderer) renderer).paint(g, view, null);
            }
        });

        // 12 is the label font's own size, used for the large leaf.
        assertEquals(12, painted.get("Big"), 1e-9);
        // The narrow leaf's label is drawn smaller, but at no less than 5.
        assertTrue(painted.get("Medium-sized") < 12 && painted.get("Medium-sized") >= 5, painted.toString());
        assertFalse(painted.containsKey("T"), painted.toString());
    }
}
