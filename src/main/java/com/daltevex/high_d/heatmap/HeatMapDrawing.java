package com.daltevex.high_d.heatmap;

import com.daltevex.filter.FilterListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.selection.SelectionListener;
import com.daltevex.visual.Visual;

import java.util.List;

/**
 * Draws a heat map through toolkit-neutral graphics, for the Swing and the JavaFX view alike: one
 * row of cells per row of the model and one column per numerical axis, under a header of the axes'
 * names. Filtered rows are ghosted, selected rows framed in the selection colour and the probed row
 * in the probing colour. Reports a change whenever the probing, selection or filter of the model's
 * visual changes.
 */
public class HeatMapDrawing<Color, Row, Column> extends AbstractIDrawing {
    private final ColorTheme<Color> colorTheme;
    private final int lineHeight;
    private final SelectionListener<Row> selectionListener = e -> notifyIDrawingChanged();
    private final FilterListener<Row> filterListener = e -> notifyIDrawingChanged();
    private DefaultHeatMapModel<Color, Row, Column> model;

    /**
     * @param lineHeight height of a line of the font the graphics draws text in
     */
    public HeatMapDrawing(CPColorFactory<Color> factory, int lineHeight) {
        this.colorTheme = new LightColorTheme<Color>(factory);
        this.lineHeight = lineHeight;
    }

    public DefaultHeatMapModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(DefaultHeatMapModel<Color, Row, Column> model) {
        if (this.model != null && this.model.getVisual() != null) {
            final Visual<Color, Row, Column> visual = this.model.getVisual();
            visual.getProbing().removeSelectionListener(selectionListener);
            visual.getSelection().removeSelectionListener(selectionListener);
            visual.getFilter().removeFilterListener(filterListener);
        }
        this.model = model;
        if (model != null && model.getVisual() != null) {
            final Visual<Color, Row, Column> visual = model.getVisual();
            visual.getProbing().addSelectionListener(selectionListener);
            visual.getSelection().addSelectionListener(selectionListener);
            visual.getFilter().addFilterListener(filterListener);
        }
        notifyIDrawingChanged();
    }

    private int getHeaderHeight() {
        return lineHeight + 4;
    }

    private double getRowHeight(double height) {
        return (height - getHeaderHeight()) / (double) model.getRowCount();
    }

    /**
     * The index of the model's row at the height, or -1 outside the rows.
     *
     * @param height height of the whole drawing
     */
    public int getRowIndexAt(double y, double height) {
        if (model == null || model.getRowCount() == 0 || y < getHeaderHeight()) {
            return -1;
        }
        final int index = (int) ((y - getHeaderHeight()) / getRowHeight(height));
        return index < model.getRowCount() ? index : -1;
    }

    @Override
    public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
        g.setColor(colorTheme.getBackground());
        g.fillRectangle(0, 0, (int) width, (int) height);
        if (model == null || model.getRowCount() == 0) {
            return;
        }
        final List<AxisModel<Row, Column>> axes = model.getAxisModels();
        final Visual<Color, Row, Column> visual = model.getVisual();
        final int header = getHeaderHeight();
        final double rowHeight = getRowHeight(height);
        final double columnWidth = (int) width / (double) axes.size();
        g.setColor(colorTheme.getForeground());
        for (int c = 0; c < axes.size(); c++) {
            g.drawString(axes.get(c).getName(), (int) (c * columnWidth) + 2, header - 4);
        }
        for (int r = 0; r < model.getRowCount(); r++) {
            final Row row = model.getRow(r);
            final boolean filtered = visual.getFilter().isFiltered(row);
            final int y = header + (int) (r * rowHeight);
            final int h = Math.max(1, header + (int) ((r + 1) * rowHeight) - y);
            for (int c = 0; c < axes.size(); c++) {
                final int x = (int) (c * columnWidth);
                g.setColor(filtered ? model.getColor(row, axes.get(c)).alpha(0.15f) : model.getColor(row, axes.get(c)));
                g.fillRectangle(x, y, (int) ((c + 1) * columnWidth) - x, h);
            }
            final boolean probed = visual.getProbing().isSelected(row);
            if (!filtered && (probed || visual.getSelection().isSelected(row))) {
                g.setColor(probed ? colorTheme.getProbing() : colorTheme.getSelection());
                g.drawRectange(0, y, (int) width - 1, h - 1);
            }
        }
    }
}
