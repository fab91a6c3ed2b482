/*
 * Connects a view's keyboard, mouse, drag and header events to controller behaviour. Holding S
 * switches to Selection mode, and the next key release restores the earlier mode. A double-click
 * on an axis header, while reversing is on, flips that axis's range. All listener registration
 * happens in the view setter, so assigning another view moves every listener to it.
 */
package com.daltevex.high_d.parallelcoordinates

import androidx.compose.runtime.internal.StabilityInferred
import com.daltevex.high_d.axis.AxisView
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.interaction.InteractionMode

@StabilityInferred(parameters = 0)
class SwingParallelCoordinatesController<Row, Column>(view: ParallelCoordinatesView<Row, Column>) : AbstractParallelCoordinatesController<Row, Column>() {
    /**
     * The setter detaches from the old view before attaching to the new one, so assigning the same
     * view again does not register its listeners twice, and assigning null only detaches. The
     * inherited mouseListener must implement both MouseListener and MouseMotionListener, or these
     * casts throw.
     */
    override var view: ParallelCoordinatesView<Row, Column>? = null
        set(value) {
            // Remove listeners from the old view
            field?.let {
                it.nativeComponent.removeKeyListener(keyListener)
                it.removeMouseListener(mouseListener as MouseListener)
                it.removeMouseMotionListener(mouseListener as MouseMotionListener)
                it.removeDragListener(dragListener)
                it.removeHeaderListener(headerListener)
            }

            field = value

            // Add listeners to the new view
            value?.let {
                // Without focus, the native component never gets key events, and the S shortcut
                // would not fire.
                it.nativeComponent.isFocusable = true
                it.nativeComponent.addKeyListener(keyListener)
                it.addMouseListener(mouseListener as MouseListener)
                it.addMouseMotionListener(mouseListener as MouseMotionListener)
                it.addDragListener(dragListener)
                it.addHeaderListener(headerListener)
            }
        }

    private var draggedAxisView: AxisView<*, *>? = null
    private var draggedLocation = 0

    private val keyListener: KeyListener = object : KeyAdapter() {
        // Holds the mode from before S was pressed; null means no override is active. Key repeat
        // sends repeated presses, and the null check keeps the first saved mode instead of
        // overwriting it with Selection.
        private var oldMode: InteractionMode? = null

        override fun keyPressed(e: KeyEvent) {
            if (e.keyCode == KeyEvent.VK_S) {
                if (oldMode == null) {
                    oldMode = mode
                }

                mode = InteractionMode.Selection
            }
        }

        override fun keyReleased(e: KeyEvent) {
            // Releasing any key, not only S, restores the saved mode.
            if (oldMode != null) {
                mode = oldMode!!
                oldMode = null
            }
        }
    }

    private val dragListener: ParallelCoordinatesView.DragListener = object : ParallelCoordinatesView.DragListener {
        // The dragged axis is tracked only while reordering is on; otherwise drag events are
        // ignored.
        override fun startDragging(axisView: AxisView<*, *>) {
            if (reordering.value) {
                draggedAxisView = axisView
            }
        }

        override fun dragAxisTo(axisView: AxisView<*, *>, location: Int) {
            if (reordering.value) {
                draggedAxisView = axisView
            }
        }

        override fun stopDragging(axisView: AxisView<*, *>) {
            if (reordering.value) {
                draggedAxisView = null
                draggedLocation = 0
            }
        }
    }

    private val headerListener: ParallelCoordinatesView.HeaderListener = object : ParallelCoordinatesView.HeaderListener {
        override fun headerSelected(view: AxisView<*, *>, clickCount: Int) {
            // Only double-clicks count; single clicks and counts above 2 do nothing.
            if (clickCount == 2) {
                if (reversing.value) {
                    val axisModel = view.model!!
                    val start = axisModel.scaledInterval.start
                    val end = axisModel.scaledInterval.end
                    val max = axisModel.maximum
                    val min = axisModel.minimum
                    // Both interval ends are read before either is written, because start is
                    // overwritten first. For example, min 0, max 10 with interval 2..8 becomes min
                    // 10, max 0 with interval 8..2.
                    axisModel.setMinMax(max, min)
                    axisModel.scaledInterval.start = end
                    axisModel.scaledInterval.end = start
                }
            }
        }
    }

    /**
     * This init block comes after the listener initializers, so they already exist when the setter
     * registers them; if it were moved above them, the setter would register nulls.
     */
    init {// Set through the setter so the listeners get registered
        this.view = view
    }
}
