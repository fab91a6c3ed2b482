package com.daltevex.high_d.filters.swing;

import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;

import java.util.List;

/**
 * Draws the bars of a categorical filter: for each bin its total in the theme's ghosted colour,
 * over it its value (in the visible colour when the filter lets the bin through, ghosted again
 * when it leaves the bin out), its selected rows in the selection colour, and its label; and the
 * cumulative share of the values as a line when asked.
 */
public class FilterIDrawing<Color, Bin> extends AbstractIDrawing {

    private final AbstractCategoricalFilterComponent<?, Color, ?, ?, ?, Bin> component;

    public FilterIDrawing(AbstractCategoricalFilterComponent<?, Color, ?, ?, ?, Bin> component) {
        this.component = component;
    }

    @Override
    public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
        final ColorTheme<Color> theme = component.getColorTheme().getValue();
        final boolean horizontal = component.getOrientation().getValue() == CategoricalFilterComponent.Orientation.Horizontal;
        final List<Bin> bins = component.getBins();
        final double max = component.getMax();
        final boolean filtering = component.getDimension().getFilterExact().isActive();

        g.setColor(theme.getBackground());
        g.fillRectangle(0, 0, (int) width, (int) height);
        if (max <= 0) {
            return;
        }
        double sum = 0;
        for (Bin bin : bins) {
            sum += component.getValue(bin);
        }

        double cumulative = 0;
        double lastX = 0;
        double lastY = horizontal ? 0 : height;
        for (int i = 0; i < bins.size(); i++) {
            final Bin bin = bins.get(i);
            final Rectangle2D cell = component.getItemBounds(i, width, height);
            final boolean included = !filtering || component.getDimension().getFilterExact().isSelected(bin);

            g.setColor(theme.getGhostedPalette().getColor(1.0));
            g.fillRectangle2D(bar(cell, component.getTotal(bin) / max, horizontal));
            g.setColor(included ? theme.getVisiblePalette().getColor(0.5) : theme.getGhostedPalette().getColor(1.0));
            g.fillRectangle2D(bar(cell, component.getValue(bin) / max, horizontal));
            g.setColor(theme.getSelection());
            g.fillRectangle2D(bar(cell, component.getSelectedValue(bin) / max, horizontal));

            // The label inside the cell, when the cell is high enough for it
            final String label = component.getLabel(bin);
            if (horizontal && cell.getHeight() >= 10) {
                g.setColor(theme.getForeground());
                g.drawString(label, 3, (float) (cell.getY() + (cell.getHeight() + g.getAscent() - g.getDescent()) / 2));
            } else if (!horizontal && cell.getWidth() >= 10) {
                g.setColor(theme.getForeground());
                g.translate((int) (cell.getX() + (cell.getWidth() + g.getAscent() - g.getDescent()) / 2), (int) height - 3);
                g.rotate(-Math.PI / 2);
                g.drawString(label, 0, 0);
                g.rotate(Math.PI / 2);
                g.translate(-(int) (cell.getX() + (cell.getWidth() + g.getAscent() - g.getDescent()) / 2), -((int) height - 3));
            }

            if (component.getShowCumulative().getValue() && sum > 0) {
                cumulative += component.getValue(bin);
                g.setColor(theme.getForeground());
                g.setLineWidth(1);
                if (horizontal) {
                    final double x = cumulative / sum * width;
                    g.drawLine(lastX, lastY, x, cell.getMaxY());
                    lastX = x;
                    lastY = cell.getMaxY();
                } else {
                    final double y = height - cumulative / sum * height;
                    g.drawLine(lastX, lastY, cell.getMaxX(), y);
                    lastX = cell.getMaxX();
                    lastY = y;
                }
            }
        }
    }

    /**
     * The part of the cell a bar of the given share of the full length covers: from the left when
     * horizontal, from the bottom when vertical.
     */
    private static Rectangle2D bar(Rectangle2D cell, double share, boolean horizontal) {
        if (horizontal) {
            return new Rectangle2D.Double(cell.getX(), cell.getY(), cell.getWidth() * share, cell.getHeight());
        }
        final double length = cell.getHeight() * share;
        return new Rectangle2D.Double(cell.getX(), cell.getMaxY() - length, cell.getWidth(), length);
    }
}
