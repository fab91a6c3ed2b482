/*
 * Swing typing of the shared distributions controller, whose constructor binds it to the given
 * view at once.
 */
package com.daltevex.high_d.distributions.swing;

import com.daltevex.high_d.distributions.AbstractDistributionsController;
import com.daltevex.high_d.distributions.DistributionsView;

import java.awt.Color;

import javax.swing.JComponent;

public class SwingDistributionsController<Row, Column, Value, Bin> extends AbstractDistributionsController<JComponent, Color, Row, Column, Value, Bin> {

    public SwingDistributionsController(DistributionsView view) {
        setView(view);
    }

}
