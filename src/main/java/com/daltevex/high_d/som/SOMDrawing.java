/*
 * Paints a self-organizing map's node grid and maps points back to nodes, both through the same
 * division of the drawing into gridWidth by gridHeight cells, with node n at column n % gridWidth
 * and row n / gridWidth. setModel moves the three listeners from the old model to the new one and
 * reports a change. After that, those listeners report a change whenever the map, the selection or
 * the filter changes, so the canvas redraws.
 */
package com.daltevex.high_d.som;

import com.daltevex.filter.FilterListener;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.selection.SelectionListener;

import java.util.List;

/**
 * Draws the grid of a trained self-organizing map through toolkit-neutral graphics: one cell per
 * node, the darker the more rows it matches best, with that count written in it; cells holding a
 * selected row are framed in the selection colour. Reports a change when the map is trained and
 * when the selection or filter of the model's visual changes.
 */
public class SOMDrawing<Color, Row, Column> extends AbstractIDrawing {
    private final ColorTheme<Color> colorTheme;
    /**
     * The listeners are fields so that the very instances added in setModel can be removed later;
     * a fresh lambda would be a different object and would not match.
     */
    private final SOMListener somListener = this::notifyIDrawingChanged;
    private final SelectionListener<Row> selectionListener = e -> notifyIDrawingChanged();
    private final FilterListener<Row> filterListener = e -> notifyIDrawingChanged();
    private DefaultSOMModel<Color, Row, Column> model;

    public SOMDrawing(CPColorFactory<Color> factory) {
        this.colorTheme = new LightColorTheme<Color>(factory);
    }

    public DefaultSOMModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(DefaultSOMModel<Color, Row, Column> model) {
        // Detaching from the old model first keeps its later changes from redrawing this drawing
        // once it shows another model.
        if (this.model != null) {
            this.model.removeSOMListener(somListener);
            if (this.model.getVisual() != null) {
                this.model.getVisual().getSelection().removeSelectionListener(selectionListener);
                this.model.getVisual().getFilter().removeFilterListener(filterListener);
            }
        }
        this.model = model;
        if (model != null) {
            model.addSOMListener(somListener);
            if (model.getVisual() != null) {
                model.getVisual().getSelection().addSelectionListener(selectionListener);
                model.getVisual().getFilter().addFilterListener(filterListener);
            }
        }
        notifyIDrawingChanged();
    }

    /**
     * Each edge is truncated from the exact fraction and the size is taken up to the next cell's
     * edge, so cells tile without gaps: for width 100 and gridWidth 3, cellWidth is 33.33, column
     * 1 spans 33 to 66 and column 2 spans 66 to 100, 34 pixels wide.
     */
    private Rectangle getCell(int node, double width, double height) {
        final double cellWidth = width / model.getGridWidth();
        final double cellHeight = height / model.getGridHeight();
        final int x = (int) (node % model.getGridWidth() * cellWidth);
        final int y = (int) (node / model.getGridWidth() * cellHeight);
        return new Rectangle(x, y, (int) ((node % model.getGridWidth() + 1) * cellWidth) - x, (int) ((node / model.getGridWidth() + 1) * cellHeight) - y);
    }

    /**
     * The node whose cell holds the point, or -1.
     *
     * @param width  width of the whole drawing
     * @param height height of the whole drawing
     */
    public int getNodeAt(double x, double y, double width, double height) {
        if (model == null || model.getGridWidth() == 0 || x < 0 || y < 0 || x >= width || y >= height) {
            return -1;
        }
        // Row and column come from scaling each coordinate to the grid: at width 300 and height
        // 200 on a 3 by 2 grid, the point (150, 150) gives row 1, column 1, node 4. The bound
        // check below also gives -1 when gridHeight is 0, since the product is then 0.
        final int node = (int) (y * model.getGridHeight() / height) * model.getGridWidth() + (int) (x * model.getGridWidth() / width);
        return node < model.getGridWidth() * model.getGridHeight() ? node : -1;
    }

    @Override
    public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
        g.setColor(colorTheme.getBackground());
        g.fillRectangle(0, 0, (int) width, (int) height);
        if (model == null || model.getGridWidth() == 0) {
            return;
        }
        final List<List<Row>> nodeRows = model.getNodeRows();
        // Starting at 1 keeps the division below defined when every node is empty.
        int maxCount = 1;
        for (List<Row> rows : nodeRows) {
            maxCount = Math.max(maxCount, rows.size());
        }
        g.setTextBaseline(IGraphics.TextBaseline.Top);
        for (int node = 0; node < nodeRows.size(); node++) {
            final List<Row> rows = nodeRows.get(node);
            final Rectangle cell = getCell(node, width, height);
            // Opacity runs from 0.05 for an empty node to 0.65 for the fullest; with a maximum of
            // 10 rows, a node of 5 gets 0.05 + 0.6 * 5 / 10 = 0.35.
            g.setColor(colorTheme.getForeground().alpha(0.05f + 0.6f * rows.size() / maxCount));
            // Insetting by one pixel on each side leaves a background line between neighbouring
            // cells.
            g.fillRectangle(cell.x + 1, cell.y + 1, cell.width - 2, cell.height - 2);
            g.setColor(colorTheme.getForeground());
            g.drawString(String.valueOf(rows.size()), cell.x + 3, cell.y + 3);
            // A cell is framed when any one of its rows is selected; without a visual no frame is
            // drawn.
            if (model.getVisual() != null && rows.stream().anyMatch(model.getVisual().getSelection()::isSelected)) {
                g.setColor(colorTheme.getSelection());
                g.drawRectange(cell.x + 1, cell.y + 1, cell.width - 3, cell.height - 3);
            }
        }
    }
}
