package com.daltevex.high_d.heatmap.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.FilterListener;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.heatmap.AbstractHeatMapView;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapModel;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.selection.SelectionListener;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;

/**
 * Draws one row of cells per row of the model and one column per numerical axis, under a header of
 * the axes' names. Filtered rows are ghosted, selected rows framed in the selection colour and the
 * probed row in the probing colour. The unregistered notice lies over the bottom while no valid
 * licence is set.
 */
public class SwingHeatMapView<Row, Column> extends AbstractHeatMapView<JComponent, Color, Row, Column> {
    private final ColorTheme<Color> colorTheme = new LightColorTheme<Color>(SwingFactory.getInstance());
    private final JComponent canvas = new JComponent() {
        @Override
        protected void paintComponent(Graphics g) {
            paintCells(g);
        }
    };
    private final JLayeredPane nativeComponent = new JLayeredPane() {
        @Override
        public void doLayout() {
            for (Component child : getComponents()) {
                if (child == unregisteredLabel) {
                    SwingHelper.centerBottom(this, child);
                } else {
                    child.setBounds(0, 0, getWidth(), getHeight());
                }
            }
        }
    };
    private final SelectionListener<Row> selectionListener = e -> canvas.repaint();
    private final FilterListener<Row> filterListener = e -> canvas.repaint();
    private DefaultHeatMapModel<Color, Row, Column> model;
    private JLabel unregisteredLabel;

    public SwingHeatMapView() {
        canvas.setFont(UIManager.getFont("Label.font"));
        nativeComponent.add(canvas, JLayeredPane.DEFAULT_LAYER);
        setLicenseModel(null);
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    JComponent getCanvas() {
        return canvas;
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        if (unregisteredLabel != null) {
            nativeComponent.remove(unregisteredLabel);
            unregisteredLabel = null;
        }
        final LicenseModel.State state = licenseModel != null ? licenseModel.verify() : null;
        if (state != LicenseModel.State.Valid) {
            unregisteredLabel = new JLabel(state == null ? "Unregistered version" : state.toString());
            unregisteredLabel.setForeground(new Color(0, 0, 0, 0x3f));
            unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32f));
            nativeComponent.add(unregisteredLabel, JLayeredPane.MODAL_LAYER, 0);
        }
        nativeComponent.revalidate();
        nativeComponent.repaint();
    }

    /**
     * Repaints whenever the probing, selection or filter of the model's visual changes.
     */
    @Override
    public void setModel(HeatMapModel model) {
        if (this.model != null && this.model.getVisual() != null) {
            final Visual<Color, Row, Column> visual = this.model.getVisual();
            visual.getProbing().removeSelectionListener(selectionListener);
            visual.getSelection().removeSelectionListener(selectionListener);
            visual.getFilter().removeFilterListener(filterListener);
        }
        this.model = (DefaultHeatMapModel<Color, Row, Column>) model;
        if (this.model != null && this.model.getVisual() != null) {
            final Visual<Color, Row, Column> visual = this.model.getVisual();
            visual.getProbing().addSelectionListener(selectionListener);
            visual.getSelection().addSelectionListener(selectionListener);
            visual.getFilter().addFilterListener(filterListener);
        }
        canvas.repaint();
    }

    @Override
    public DefaultHeatMapModel<Color, Row, Column> getModel() {
        return model;
    }

    private int getHeaderHeight() {
        return canvas.getFontMetrics(canvas.getFont()).getHeight() + 4;
    }

    private double getRowHeight() {
        return (canvas.getHeight() - getHeaderHeight()) / (double) model.getRowCount();
    }

    /**
     * The index of the model's row at the height, or -1 outside the rows.
     */
    public int getRowIndexAt(int y) {
        if (model == null || model.getRowCount() == 0 || y < getHeaderHeight()) {
            return -1;
        }
        final int index = (int) ((y - getHeaderHeight()) / getRowHeight());
        return index < model.getRowCount() ? index : -1;
    }

    private void paintCells(Graphics g) {
        g.setColor(colorTheme.getBackground().getNativeColor());
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (model == null || model.getRowCount() == 0) {
            return;
        }
        final List<AxisModel<Row, Column>> axes = model.getAxisModels();
        final Visual<Color, Row, Column> visual = model.getVisual();
        final int header = getHeaderHeight();
        final double rowHeight = getRowHeight();
        final double columnWidth = canvas.getWidth() / (double) axes.size();
        g.setColor(colorTheme.getForeground().getNativeColor());
        for (int c = 0; c < axes.size(); c++) {
            g.drawString(axes.get(c).getName(), (int) (c * columnWidth) + 2, header - 4);
        }
        for (int r = 0; r < model.getRowCount(); r++) {
            final Row row = model.getRow(r);
            final boolean filtered = visual.getFilter().isFiltered(row);
            final int y = header + (int) (r * rowHeight);
            final int height = Math.max(1, header + (int) ((r + 1) * rowHeight) - y);
            for (int c = 0; c < axes.size(); c++) {
                final int x = (int) (c * columnWidth);
                g.setColor((filtered ? model.getColor(row, axes.get(c)).alpha(0.15f) : model.getColor(row, axes.get(c))).getNativeColor());
                g.fillRect(x, y, (int) ((c + 1) * columnWidth) - x, height);
            }
            final boolean probed = visual.getProbing().isSelected(row);
            if (!filtered && (probed || visual.getSelection().isSelected(row))) {
                g.setColor((probed ? colorTheme.getProbing() : colorTheme.getSelection()).getNativeColor());
                g.drawRect(0, y, canvas.getWidth() - 1, height - 1);
            }
        }
    }
}
