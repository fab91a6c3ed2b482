package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.selection.MutableSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks and rubber bands of a categorical filter. In the filter (and toggle) mode they choose the
 * bins the dimension lets through: a click on a bin filters to it, or back to all when it is the
 * only one chosen; with the multiple-selection key (always in the toggle mode) it adds or drops
 * the bin; a click beside the bins filters nothing. In the selection mode they select the rows of
 * the bins in the subset's selection. A press starts the rubber band, which the motion listener
 * stretches.
 */
public class DefaultMouseListener<Bin> implements CPCanvas.MouseListener {

    /**
     * Below this many pixels in both directions a band counts as a click.
     */
    private static final int CLICK = 3;

    private final AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component;

    public DefaultMouseListener(AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component) {
        this.component = component;
    }

    @Override
    public void mouseClicked(CPCanvas.MouseEvent event) {
    }

    @Override
    public void mousePressed(CPCanvas.MouseEvent event) {
        if (!event.isPopupTrigger() && event.isLeftMouseButton()) {
            component.getRubberBand().startRubberBand(event.getX(), event.getY());
        }
    }

    @Override
    public void mouseReleased(CPCanvas.MouseEvent event) {
        final Rectangle2D band = component.getRubberBand().getRubberBandScreen();
        component.getRubberBand().stopRubberBand();
        if (band == null || event.isPopupTrigger()) {
            return;
        }
        final List<Bin> bins;
        if (band.getWidth() < CLICK && band.getHeight() < CLICK) {
            final int i = component.getIndex(event.getX(), event.getY());
            bins = new ArrayList<Bin>();
            if (i >= 0) {
                bins.add(component.getBins().get(i));
            }
        } else {
            bins = component.getBins(band);
        }
        final BinningDimension<?, Bin> dimension = (BinningDimension<?, Bin>) component.getDimension();
        final boolean add = event.isMultipleSelectionKey();
        if (component.getInteractionMode().getValue() == InteractionMode.Selection) {
            select(dimension, bins, add);
        } else if (component.getFilterable().getValue()) {
            final boolean toggle = add || component.getInteractionMode().getValue() == InteractionMode.Toggle;
            if (bins.isEmpty()) {
                if (!toggle) {
                    dimension.filterAll();
                }
            } else if (bins.size() == 1) {
                choose(component, dimension, bins.get(0), toggle);
            } else if (toggle) {
                dimension.getFilterExact().setSelected(bins, true);
            } else {
                dimension.filterExactIterable(bins);
            }
        }
    }

    @Override
    public void mouseEntered(CPCanvas.MouseEvent event) {
    }

    @Override
    public void mouseExited(CPCanvas.MouseEvent event) {
        component.getProbing().clearSelection();
    }

    /**
     * Filters to the bin, or back to all when it is the only bin chosen; toggling adds or drops
     * it.
     */
    static <Bin> void choose(AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component, BinningDimension<?, Bin> dimension, Bin bin, boolean toggle) {
        final MutableSelection<Bin> chosen = dimension.getFilterExact();
        if (toggle) {
            chosen.setSelected(bin, !chosen.isSelected(bin));
        } else if (chosen.getSelectedCount() == 1 && chosen.isSelected(bin)) {
            dimension.filterAll();
        } else {
            chosen.setSelectedElements(bin);
        }
    }

    /**
     * Selects the bins' rows in the subset's selection, adding them to it or replacing it.
     */
    private static <R, Bin> void select(BinningDimension<R, Bin> dimension, List<Bin> bins, boolean add) {
        final MutableSelection<R> selection = dimension.getSelection();
        if (selection == null) {
            return;
        }
        final List<R> rows = new ArrayList<R>();
        for (Bin bin : bins) {
            rows.addAll(dimension.getRows(bin));
        }
        if (add) {
            selection.setSelected(rows, true);
        } else {
            selection.setSelectedIterable(rows);
        }
    }
}
