package com.daltevex.cartoplot.swing;

import com.daltevex.cartoplot.AbstractCartoPlotView;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.SwingHelper;
import com.daltevex.license.LicenseModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * Swing implementation of the cartographic plot view: the canvas fills the component, and a
 * notice lies over its bottom while no valid licence is set.
 *
 * @see SwingCartoPlot
 */
public class SwingCartoPlotView<Row, Column> extends AbstractCartoPlotView<JComponent, Color, Row, Column> {
    private final JLayeredPane nativeComponent;
    private JLabel unregisteredLabel;

    public SwingCartoPlotView() {
        super(SwingFactory.getInstance());
        nativeComponent = new JLayeredPane() {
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
        nativeComponent.add(canvas.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);
        setLicenseModel(null);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    /**
     * Coalesces with the transform changes: the canvas is refreshed once the timer fires.
     */
    @Override
    protected void scheduleUpdate() {
        timer.restart();
    }

    @Override
    protected void repaint() {
        canvas.repaint();
    }

    /**
     * Shows the unregistered notice unless the licence verifies as valid; the plot works behind
     * it.
     */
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
}
