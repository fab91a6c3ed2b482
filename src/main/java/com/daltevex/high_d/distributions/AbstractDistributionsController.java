/*
 * Turns mouse input on a distributions view into probing, selection and filter changes. setView
 * moves one shared listener from the old view to the new one. Moves and entering the view probe
 * the nearest (distribution, bin), presses select, and drags do both. select picks an interaction
 * mode, which Alt flips, and then either selects the bin's rows or edits the distribution's exact
 * filter. It uses lastToggled so that a drag flips each bin only once.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.molap.subset.DistributionDimension;

import java.util.AbstractMap;

public class AbstractDistributionsController<Component, Color, Row, Column, Value, Bin> implements DistributionsController<Component, Color, Row, Column, Value, Bin> {
    private DistributionsView<Component, Color, Row, Column, Value, Bin> view;

    /**
     * One instance serves as both mouse and motion listener, so removing it from the old view
     * undoes both registrations.
     */
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();

    // The (distribution, bin) pair last flipped in Toggle mode during the current press or drag.
    private Object lastToggled;

    @Override
    public void setView(DistributionsView<Component, Color, Row, Column, Value, Bin> view) {
        if (this.view != null) {
            this.view.removeMouseListener(mouseListener);
            this.view.removeMouseMotionListener(mouseListener);
        }

        this.view = view;

        if (view != null) {
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
        }
    }

    public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener {
        @Override
        public void mouseClicked(CPCanvas.MouseEvent e) {
        }

        @Override
        public void mousePressed(CPCanvas.MouseEvent e) {
            select(e, false);
        }

        @Override
        public void mouseReleased(CPCanvas.MouseEvent e) {
        }

        @Override
        public void mouseEntered(CPCanvas.MouseEvent e) {
            probe(e, true);
        }

        @Override
        public void mouseExited(CPCanvas.MouseEvent e) {
        }

        @Override
        public void mouseDragged(CPCanvas.MouseEvent e) {
            probe(e, true);
            select(e, true);
        }

        @Override
        public void mouseMoved(CPCanvas.MouseEvent e) {
            probe(e, true);
        }
    }

    public void select(final CPCanvas.MouseEvent e, final boolean continuous) {
        final DistributionDimension distribution = view.getClosestDistribution(e.getX(), e.getY());
        final Bin bin = view.getClosestBin(e.getX(), e.getY());

        // A press starts a new gesture and clears the drag memory; drags keep it.
        if (!continuous) {
            lastToggled = null;
        }

        if (bin != null) {
            // Bins whose active density is zero are ignored entirely.
            final boolean active = distribution.getActiveDensity(bin) > 0;

            if (active) {
                InteractionMode interactionMode = view.getInteractionMode().getValue();
                // Alt turns Selection or Toggle into Filter. It turns Filter into Selection when
                // the distribution has a selection, and into Toggle otherwise.
                if (e.isAltKeyDown()) {
                    switch (interactionMode) {
                        case Selection:
                            interactionMode = InteractionMode.Filter;
                            break;
                        case Toggle:
                            interactionMode = InteractionMode.Filter;
                            break;
                        case Filter:
                            interactionMode = distribution.getSelection() != null ? InteractionMode.Selection : InteractionMode.Toggle;
                            break;
                    }
                }

                if (interactionMode == InteractionMode.Selection) {
                    if (distribution.getSelection() != null) {
                        // With the menu shortcut key the bin's rows go to setSelectedIterableState
                        // with true; without it they go to setSelectedIterable.
                        if (e.isMenuShortcutKeyDown()) {
                            distribution.getSelection().setSelectedIterableState(distribution.getRows(bin), true);
                        } else {
                            distribution.getSelection().setSelectedIterable(distribution.getRows(bin));
                        }
                    }
                } else {
                    // Pressing the sole bin of the exact filter calls filterAll, so a second press
                    // on a lone filtered bin undoes it. Drags skip this step.
                    if (!continuous && distribution.getFilterExact().isSelected(bin) && distribution.getFilterExact().getSelectedCount() == 1) {
                        distribution.filterAll();
                    } else if ((interactionMode == InteractionMode.Filter && !e.isMenuShortcutKeyDown()) || (interactionMode == InteractionMode.Toggle && e.isMenuShortcutKeyDown())) {
                        distribution.filterExact(new Object[]{bin});
                    } else {
                        // This branch is reached in Filter mode with the shortcut key or in Toggle
                        // mode without it. An inactive exact filter counts as every bin being
                        // selected.
                        final boolean allSelected = !distribution.getFilterExact().isActive();
                        if (allSelected) {
                            // Filter selects all active bins and then drops this one, so pressing
                            // b among active bins a, b and c leaves a and c. Toggle keeps only
                            // this bin.
                            if (interactionMode == InteractionMode.Filter) {
                                distribution.getFilterExact().setSelectedIterable(distribution.getActiveBins());
                                distribution.getFilterExact().setSelectedState(bin, false);
                            } else {
                                distribution.filterExact(new Object[]{bin});
                            }
                        } else {
                            final boolean currentlySelected = distribution.getFilterExact().isSelected(bin);
                            // With a filter already active, the bin's membership is flipped, once
                            // per bin entered while dragging.
                            final Object toggled = new AbstractMap.SimpleImmutableEntry(distribution, bin);
                            // A press always flips the bin. A drag flips only on entering a
                            // different pair, since SimpleImmutableEntry equality compares both
                            // distribution and bin.
                            if (!continuous || !toggled.equals(lastToggled)) {
                                distribution.getFilterExact().setSelectedState(bin, !currentlySelected);
                            }
                            // Recorded even when no flip happened, so staying on the same bin
                            // never flips it again.
                            lastToggled = toggled;
                        }
                    }
                }
            }
        }
    }

    public void probe(final CPCanvas.MouseEvent e, final boolean continuous) {
        final DistributionDimension distribution = view.getClosestDistribution(e.getX(), e.getY());
        final Bin bin = view.getClosestBin(e.getX(), e.getY());

        // Probing needs both a distribution and a bin; otherwise the probing selection is cleared.
        if (distribution != null && bin != null) {
            view.getProbing().setSelected(new AbstractMap.SimpleImmutableEntry(distribution, bin));
        } else {
            view.getProbing().clearSelection();
        }
    }
}
