package com.daltevex.high_d.barchart.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.barchart.AbstractBarChartView;
import com.daltevex.high_d.barchart.BarChartDrawing;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.igraphics.swing.SwingIGraphics;
import com.daltevex.license.LicenseModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;

/**
 * Shows the bar chart that {@link BarChartDrawing} draws, repainted on each of its changes. The
 * unregistered notice lies over the bottom while no valid licence is set.
 */
public class SwingBarChartView<Row, Column> extends AbstractBarChartView<JComponent, Color, Row, Column> {
    private final JComponent canvas = new JComponent() {
        @Override
        protected void paintComponent(Graphics g) {
            drawing.draw(new SwingIGraphics((Graphics2D) g), null, getWidth(), getHeight(), null);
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
    private final BarChartDrawing<Color, Row, Column> drawing;
    private JLabel unregisteredLabel;

    public SwingBarChartView() {
        canvas.setFont(UIManager.getFont("Label.font"));
        drawing = new BarChartDrawing<Color, Row, Column>(SwingFactory.getInstance(), canvas.getFontMetrics(canvas.getFont()).getHeight());
        drawing.addIDrawingListener(canvas::repaint);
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

    @Override
    public void setModel(BarChartModel model) {
        drawing.setModel((DefaultBarChartModel<Color, Row, Column>) model);
    }

    @Override
    public DefaultBarChartModel<Color, Row, Column> getModel() {
        return drawing.getModel();
    }

    /**
     * The index of the category whose bar holds the point, or -1.
     */
    public int getCategoryIndexAt(int x, int y) {
        return drawing.getCategoryIndexAt(x, y, canvas.getWidth(), canvas.getHeight());
    }
}
