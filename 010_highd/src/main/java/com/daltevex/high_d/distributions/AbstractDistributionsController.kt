/*
 * Turns mouse input on a distributions view into probing and into selection or filter changes. The
 * controller registers one inner listener on its view for both mouse and motion events, and
 * setView always detaches it from the previous view before attaching it to the new one. Presses
 * and drags call select, which finds the closest distribution and bin and then either changes the
 * row selection or edits the bin filter. Entering, moving and dragging call probe, which marks the
 * distribution and bin under the pointer.
 */
package com.daltevex.high_d.distributions

import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.interaction.InteractionMode
import com.daltevex.common.collection.SimpleImmutableEntry

open class AbstractDistributionsController<Row, Column, Value, Bin> constructor(view: DistributionsView<Row, Column, Value, Bin>? = null) : DistributionsController<Row, Column, Value, Bin> {

    /**
     * One listener instance serves both listener roles, so the remove calls in setView match the
     * object that was added.
     */
    private val mouseListener = DefaultMouseListener()

    private var view: DistributionsView<Row, Column, Value, Bin>? = null

    /**
     * This runs after the property initializers above it, so mouseListener already exists and the
     * null default for view does not overwrite what setView stores.
     */
    init {
        setView(view)
    }

    override fun getView(): DistributionsView<Row, Column, Value, Bin>? {
        return this.view
    }

    /**
     * Passing null only detaches the listener, leaving the controller with no view.
     */
    override fun setView(value: DistributionsView<Row, Column, Value, Bin>?) {
        if (view != null) {
            view!!.removeMouseListener(mouseListener)
            view!!.removeMouseMotionListener(mouseListener)
        }

        view = value
        value?.let {
            it.addMouseListener(mouseListener)
            it.addMouseMotionListener(mouseListener)
        }
    }

    inner class DefaultMouseListener : MouseListener, MouseMotionListener {
        override fun mouseClicked(event: MouseEvent) {}

        override fun mousePressed(event: MouseEvent) {
            select(event, false)
        }

        override fun mouseReleased(event: MouseEvent) {}

        override fun mouseEntered(event: MouseEvent) {
            probe(event, true)
        }

        override fun mouseExited(event: MouseEvent) {}

        override fun mouseDragged(event: MouseEvent) {
            // Drags pass continuous as true, so the reset-on-sole-bin rule in select applies only
            // to presses.
            probe(event, true)
            select(event, true)
        }

        override fun mouseMoved(event: MouseEvent) {
            probe(event, true)
        }
    }

    fun select(e: MouseEvent, continuous: Boolean) {
        val dimension = getView()!!.getClosestDistribution(e.x, e.y)
        val bin = getView()!!.getClosestBin(e.x, e.y)
        if (bin != null) {
            // Bins whose active density is zero ignore presses and drags.
            val active = dimension?.getActiveDensity(bin)!! > 0.0
            if (active) {
                var interactionMode = getView()!!.interactionMode.value
                // The Alt key switches to an alternative interaction mode
                if (e.isAltKeyDown) {
                    // With Alt held, Selection and Toggle both become Filter, and Filter becomes
                    // Selection if the distribution has a selection, otherwise Toggle.
                    when(interactionMode) {
                        InteractionMode.Selection -> interactionMode = InteractionMode.Filter
                        InteractionMode.Toggle -> interactionMode = InteractionMode.Filter
                        InteractionMode.Filter -> interactionMode = if (dimension!!.selection != null) InteractionMode.Selection else InteractionMode.Toggle
                    }
                }
                if (interactionMode == InteractionMode.Selection) {
                    if (dimension?.selection != null) {
                        // With the menu shortcut key, the bin's rows are added to the current
                        // selection; without it, they replace it.
                        if (e.isMenuShortcutKeyDown)
                            dimension!!.selection!!.setSelectedIterableState(dimension.getRows(bin)!!, true)
                        else
                            dimension!!.selection!!.setSelectedIterable(dimension.getRows(bin)!!)
                    }
                }
                else {
                    // A press on a bin that is the only bin in the filter clears the filter, so
                    // pressing bin B when the filter holds just B calls filterAll.
                    if (!continuous && dimension!!.filterExact!!.isSelected(bin) && dimension.filterExact!!.selectedCount == 1) {
                        dimension.filterAll()
                    }
                    else if ((interactionMode == InteractionMode.Filter && !e.isMenuShortcutKeyDown) || (interactionMode == InteractionMode.Toggle && e.isMenuShortcutKeyDown)) {
                        // Filter without the shortcut, or Toggle with it, narrows the filter to
                        // exactly this bin.
                        dimension!!.filterExact(bin)
                    } else {
                        // With no filter active, Filter mode keeps every active bin except this
                        // one, while Toggle mode narrows to this bin.
                        if (!dimension!!.filterExact!!.isActive) {
                            if (interactionMode == InteractionMode.Filter) {
                                dimension.filterExact!!.setSelectedIterable(dimension.getActiveBins()!!)
                                dimension.filterExact!!.setSelectedState(bin, false)
                            } else {
                                dimension.filterExact(bin)
                            }
                        } else {
                            // With a filter active, the bin's membership is flipped, so a toggle
                            // on C turns a filter of {A, B} into {A, B, C}.
                            val currentlySelected = dimension.filterExact!!.isSelected(bin)
                            dimension.filterExact!!.setSelectedState(bin, !currentlySelected)
                        }
                    }
                }
            }
        }
    }

    fun probe(e: MouseEvent, continuous: Boolean) {
        val dimension = getView()!!.getClosestDistribution(e.x, e.y)
        val bin = getView()!!.getClosestBin(e.x, e.y)
        if (dimension != null && bin != null) {
            // Probing holds a single distribution and bin pair, replaced on every move.
            getView()!!.probing.setSelected(SimpleImmutableEntry(dimension, bin))
        } else {
            getView()!!.probing.clearSelection()
        }
    }
}
