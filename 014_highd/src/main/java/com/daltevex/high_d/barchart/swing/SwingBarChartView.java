package com.daltevex.high_d.barchart.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.FilterListener;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.barchart.AbstractBarChartView;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.selection.SelectionListener;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;

/**
 * Draws one bar per category, its height the count of its rows not filtered (written above it),
 * the part that is selected at its foot in the selection colour, and the category's name below.
 * The unregistered notice lies over the bottom while no valid licence is set.
 */
public class SwingBarChartView<Row, Column> extends AbstractBarChartView<JComponent, Color, Row, Column> {
    private final ColorTheme<Color> colorTheme = new LightColorTheme<Color>(SwingFactory.getInstance());
    private final JComponent canvas = new JComponent() {
        @Override
        protected void paintComponent(Graphics g) {
            paintBars(g);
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
    private DefaultBarChartModel<Color, Row, Column> model;
    private JLabel unregisteredLabel;

    public SwingBarChartView() {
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
     * Repaints whenever the selection or filter of the model's visual changes.
     */
    @Override
    public void setModel(BarChartModel model) {
        if (this.model != null && this.model.getVisual() != null) {
            this.model.getVisual().getSelection().removeSelectionListener(selectionListener);
            this.model.getVisual().getFilter().removeFilterListener(filterListener);
        }
        this.model = (DefaultBarChartModel<Color, Row, Column>) model;
        if (this.model != null && this.model.getVisual() != null) {
            this.model.getVisual().getSelection().addSelectionListener(selectionListener);
            this.model.getVisual().getFilter().addFilterListener(filterListener);
        }
        canvas.repaint();
    }

    @Override
    public DefaultBarChartModel<Color, Row, Column> getModel() {
        return model;
    }

    private int getLineHeight() {
        return canvas.getFontMetrics(canvas.getFont()).getHeight();
    }

    /**
     * The bar of the category: the tallest count reaches the top but for a line for its count.
     */
    private Rectangle getBar(int index, int maxCount) {
        final double slot = canvas.getWidth() / (double) model.getCategoryCount();
        final int bottom = canvas.getHeight() - getLineHeight();
        final int height = maxCount > 0 ? (int) Math.round((bottom - getLineHeight()) * model.getCount(index) / (double) maxCount) : 0;
        return new Rectangle((int) (index * slot + slot * 0.1), bottom - height, (int) (slot * 0.8), height);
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
     */
    public int getCategoryIndexAt(int x, int y) {
        if (model != null) {
            final int maxCount = getMaxCount();
            for (int i = 0; i < model.getCategoryCount(); i++) {
                if (getBar(i, maxCount).contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void paintBars(Graphics g) {
        g.setColor(colorTheme.getBackground().getNativeColor());
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (model == null) {
            return;
        }
        final int maxCount = getMaxCount();
        for (int i = 0; i < model.getCategoryCount(); i++) {
            final Rectangle bar = getBar(i, maxCount);
            final int count = model.getCount(i);
            final int selectedHeight = count > 0 ? bar.height * model.getSelectedCount(i) / count : 0;
            g.setColor(colorTheme.getForeground().alpha(0.35f).getNativeColor());
            g.fillRect(bar.x, bar.y, bar.width, bar.height - selectedHeight);
            g.setColor(colorTheme.getSelection().getNativeColor());
            g.fillRect(bar.x, bar.y + bar.height - selectedHeight, bar.width, selectedHeight);
            g.setColor(colorTheme.getForeground().getNativeColor());
            g.drawString(String.valueOf(count), bar.x, bar.y - 3);
            g.drawString(String.valueOf(model.getCategory(i)), bar.x, canvas.getHeight() - 4);
        }
    }
}
