/*
 * Keeps the probe on the bin under the pointer as it moves, clearing the probe off the bins. A
 * drag only stretches the rubber band that the mouse listener started on the press, and leaves the
 * probe where it was.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;

/**
 * Probes the bin under the pointer, and stretches the rubber band while dragging.
 */
public class DefaultMouseMotionListener<Bin> implements CPCanvas.MouseMotionListener {

    private final AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component;

    public DefaultMouseMotionListener(AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component) {
        this.component = component;
    }

    @Override
    public void mouseDragged(CPCanvas.MouseEvent event) {
        component.getRubberBand().stretchRubberBand(event.getX(), event.getY());
    }

    @Override
    public void mouseMoved(CPCanvas.MouseEvent event) {
        final int i = component.getIndex(event.getX(), event.getY());
        // A negative index means the pointer lies beside the bins.
        if (i >= 0) {
            component.getProbing().setSelected(component.getBins().get(i));
        } else {
            component.getProbing().clearSelection();
        }
    }
}
