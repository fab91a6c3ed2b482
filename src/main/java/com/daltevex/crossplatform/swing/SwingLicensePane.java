package com.daltevex.crossplatform.swing;

import com.daltevex.helper.SwingHelper;
import com.daltevex.license.LicenseModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * A layered pane whose children fill it, but for the unregistered notice, which lies centred over
 * its bottom while no valid licence is set: "Unregistered version" without a licence, else the
 * licence's state. The content works behind the notice.
 */
public class SwingLicensePane extends JLayeredPane {
    private JLabel unregisteredLabel;

    public SwingLicensePane(Component content) {
        add(content, JLayeredPane.DEFAULT_LAYER);
        setLicenseModel(null);
    }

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

    /**
     * Shows the unregistered notice unless the licence verifies as valid.
     */
    public void setLicenseModel(LicenseModel licenseModel) {
        if (unregisteredLabel != null) {
            remove(unregisteredLabel);
            unregisteredLabel = null;
        }
        final LicenseModel.State state = licenseModel != null ? licenseModel.verify() : null;
        if (state != LicenseModel.State.Valid) {
            unregisteredLabel = new JLabel(state == null ? "Unregistered version" : state.toString());
            unregisteredLabel.setForeground(new Color(0, 0, 0, 0x3f));
            unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32f));
            add(unregisteredLabel, JLayeredPane.MODAL_LAYER, 0);
        }
        revalidate();
        repaint();
    }
}
