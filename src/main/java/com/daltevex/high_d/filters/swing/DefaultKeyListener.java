/*
 * Turns key presses on a categorical filter into probing and filtering. Each press reads the
 * component's bins and the index of the probed bin. The arrows move the probe to a neighbouring
 * bin, and escape calls the dimension's filterAll. Space passes the probed bin to the mouse
 * listener's choose, so a key and a click on the same bin filter alike.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.molap.subset.BinningDimension;

import java.awt.event.KeyEvent;
import java.util.List;

/**
 * Keys of a categorical filter: the arrow keys move the probe from bin to bin, space filters to
 * the probed bin or back to all, escape filters nothing.
 */
public class DefaultKeyListener<Bin> implements CPCanvas.KeyListener {

    private final AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component;
    private final BinningDimension<?, Bin> dimension;

    public DefaultKeyListener(AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component, BinningDimension<?, Bin> dimension) {
        this.component = component;
        this.dimension = dimension;
    }

    @Override
    public void keyTyped(CPCanvas.KeyEvent event) {
    }

    @Override
    public void keyPressed(CPCanvas.KeyEvent event) {
        final List<Bin> bins = component.getBins();
        // The index is -1 when nothing is probed, so down or right then probes the first bin (-1 +
        // 1 = 0), while up, left and space do nothing; with no bins, no key moves the probe.
        final int probed = component.getProbing().isActive() ? component.indexOf(component.getProbing().getSelected()) : -1;
        switch (event.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                dimension.filterAll();
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_LEFT:
                if (probed > 0) {
                    component.getProbing().setSelected(bins.get(probed - 1));
                }
                break;
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_RIGHT:
                if (probed + 1 < bins.size()) {
                    component.getProbing().setSelected(bins.get(probed + 1));
                }
                break;
            case KeyEvent.VK_SPACE:
                // Space acts only while the component is filterable; with toggle false, choose
                // filters to the bin, or back to all when that bin is already the only one chosen.
                if (probed >= 0 && component.getFilterable().getValue()) {
                    DefaultMouseListener.choose(component, dimension, bins.get(probed), false);
                }
                break;
            default:
        }
    }

    @Override
    public void keyReleased(CPCanvas.KeyEvent event) {
    }
}
