package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesComponent;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * The lines of one level of a {@link SwingParallelCoordinatesView}, on a transparent Swing canvas
 * laid over the level's bounds; the view paints the background beneath it.
 */
public class SwingParallelCoordinatesComponent<Row, C> extends AbstractParallelCoordinatesComponent<JComponent, Color, Row, C> {

    public SwingParallelCoordinatesComponent(ParallelCoordinatesView<JComponent, Color, Row, C> view, int level) {
        super(view, new SwingCanvas() {
        }, SwingFactory.getInstance(), level);
    }

    @Override
    public JComponent getNativeComponent() {
        return canvas.getNativeComponent();
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    public void setShowTiming(boolean showTiming) {
        ((SwingCanvas) canvas).setShowTiming(showTiming);
    }

    /**
     * Does nothing while hidden; the canvas prepares its layers once it is shown.
     */
    @Override
    public void scheduleUpdate() {
        if (getNativeComponent().isShowing()) {
            timer.restart();
            repaint();
        }
    }

    @Override
    protected int getWidth() {
        return getNativeComponent().getWidth();
    }

    @Override
    protected int getHeight() {
        return getNativeComponent().getHeight();
    }

    @Override
    public void repaint() {
        canvas.repaint();
    }

    @Override
    public void refresh() {
        canvas.refresh();
    }

    @Override
    public void reset() {
        clearCache();
        canvas.refresh();
    }

    /**
     * Returns at once: the canvas prepares its layers on the event thread.
     */
    @Override
    public void waitUntilReady() {
    }
}
