package com.daltevex.high_d.barchart;

import com.daltevex.filter.FilterListener;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.selection.SelectionListener;

/**
 * Draws a bar chart through toolkit-neutral graphics, for the Swing and the JavaFX view alike: one
 * bar per category, its height the count of its rows not filtered (written above it), the part
 * that is selected at its foot in the selection colour, and the category's name below. Reports a
 * change whenever the selection or filter of the model's visual changes.
 */
public class BarChartDrawing<Color, Row, Column> extends AbstractIDrawing {
    private final ColorTheme<Color> colorTheme;
    private final int lineHeight;
    private final SelectionListener<Row> selectionListener = e -> notifyIDrawingChanged();
    private final FilterListener<Row> filterListener = e -> notifyIDrawingChanged();
    private DefaultBarChartModel<Color, Row, Column> model;

    /**
     * @param lineHeight height of a line of the font the graphics draws text in
     */
    public BarChartDrawing(CPColorFactory<Color> factory, int lineHeight) {
        this.colorTheme = new LightColorTheme<Color>(factory);
        this.lineHeight = lineHeight;
    }

    public DefaultBarChartModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(DefaultBarChartModel<Color, Row, Column> model) {
        if (this.model != null && this.model.getVisual() != null) {
            this.model.getVisual().getSelection().removeSelectionListener(selectionListener);
            this.model.getVisual().getFilter().removeFilterListener(filterListener);
        }
        this.model = model;
        if (model != null && model.getVisual() != null) {
            model.getVisual().getSelection().addSelectionListener(selectionListener);
            model.getVisual().getFilter().addFilterListener(filterListener);
        }
        notifyIDrawingChanged();
    }

    /**
     * The bar of the category: the tallest count reaches the top but for a line for its count.
     */
    private Rectangle getBar(int index, int maxCount, double width, double height) {
        final double slot = (int) width / (double) model.getCategoryCount();
        final int bottom = (int) height - lineHeight;
        final int barHeight = maxCount > 0 ? (int) Math.round((bottom - lineHeight) * model.getCount(index) / (double) maxCount) : 0;
        return new Rectangle((int) (index * slot + slot * 0.1), bottom - barHeight, (int) (slot * 0.8), barHeight);
    }

    private int getMaxCount() {
        int maxCount = 0;
        for (int i = 0; i < model.getCategoryCount(); i++) {
            maxCount = Math.max(maxCount, model.getCount(i));
        }
        return maxCount;
    }

    /**
     * The index of the category whose bar holds the point, or -1.
     *
     * @param width  width of the whole drawing
     * @param height height of the whole drawing
     */
    public int getCategoryIndexAt(double x, double y, double width, double height) {
        if (model != null) {
            final int maxCount = getMaxCount();
            for (int i = 0; i < model.getCategoryCount(); i++) {
                if (getBar(i, maxCount, width, height).contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
        g.setColor(colorTheme.getBackground());
        g.fillRectangle(0, 0, (int) width, (int) height);
        if (model == null) {
            return;
        }
        final int maxCount = getMaxCount();
        for (int i = 0; i < model.getCategoryCount(); i++) {
            final Rectangle bar = getBar(i, maxCount, width, height);
            final int count = model.getCount(i);
            final int selectedHeight = count > 0 ? bar.height * model.getSelectedCount(i) / count : 0;
            g.setColor(colorTheme.getForeground().alpha(0.35f));
            g.fillRectangle(bar.x, bar.y, bar.width, bar.height - selectedHeight);
            g.setColor(colorTheme.getSelection());
            g.fillRectangle(bar.x, bar.y + bar.height - selectedHeight, bar.width, selectedHeight);
            g.setColor(colorTheme.getForeground());
            g.drawString(String.valueOf(count), bar.x, bar.y - 3);
            g.drawString(String.valueOf(model.getCategory(i)), bar.x, (int) height - 4);
        }
    }
}
