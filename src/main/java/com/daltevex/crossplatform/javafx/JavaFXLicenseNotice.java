package com.daltevex.crossplatform.javafx;

import com.daltevex.license.LicenseModel;

import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * The notice a JavaFX view shows over its content, centred at the bottom, unless its licence is
 * valid: "Unregistered version" without a licence, else the licence's state. The notice lets the
 * mouse through, so the view works behind it.
 */
public final class JavaFXLicenseNotice {

    private static final String NOTICE = JavaFXLicenseNotice.class.getName();

    private JavaFXLicenseNotice() {
    }

    /**
     * Shows, updates or hides the notice of the pane for the licence.
     */
    public static void show(Pane pane, LicenseModel licenseModel) {
        Label notice = (Label) pane.getProperties().get(NOTICE);
        if (notice == null) {
            final Label label = new Label();
            label.setFont(Font.font(null, FontWeight.BOLD, 32));
            label.setTextFill(Color.rgb(128, 128, 128, 96 / 255.0));
            label.setMouseTransparent(true);
            // Drawn above every other child, whatever their order
            label.setViewOrder(-1);
            // The pane may not lay out children it does not know, so the notice places itself.
            final Runnable place = () -> {
                label.autosize();
                label.relocate((pane.getWidth() - label.getWidth()) / 2, pane.getHeight() - label.getHeight());
            };
            pane.widthProperty().addListener(o -> place.run());
            pane.heightProperty().addListener(o -> place.run());
            label.textProperty().addListener(o -> place.run());
            pane.getChildren().add(label);
            pane.getProperties().put(NOTICE, label);
            notice = label;
        }
        final LicenseModel.State state = licenseModel != null ? licenseModel.verify() : null;
        notice.setText(state == null ? "Unregistered version" : state.toString());
        notice.setVisible(state != LicenseModel.State.Valid);
    }
}
