package com.daltevex.crossplatform;

import com.daltevex.igraphics.GraphicsContextDrawing;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.palette.FixedPalette;

/**
 * A drawing surface made of layers. Each layer shows one {@link IDrawing}; layers paint in the
 * order they were added, so later layers cover earlier ones. A layer is drawn again when its
 * drawing reports a change.
 */
public interface CPCanvas<Component> extends CPComponent<Component> {

    /**
     * How a layer shows what is drawn over the same pixel many times.
     */
    enum Rendering {
        /**
         * Colours each pixel by how often it was drawn (through a palette).
         */
        Density,
        /**
         * Half-transparent marks blended over each other.
         */
        AlphaBlended,
        /**
         * Opaque marks, the last one on top.
         */
        Opaque,
        /**
         * Drawn straight onto the target without a buffer, for printing.
         */
        Print
    }

    /**
     * Hands out the palette a layer colours with; asked on every use, so a theme change shows.
     */
    interface PaletteProvider {
        FixedPalette getPalette();
    }

    interface CanvasListener {
        void sizeChange(int width, int height);
    }

    interface MouseEvent {
        int getX();

        int getY();

        int getClickCount();

        /**
         * The platform's menu shortcut key (Command on macOS, Control elsewhere).
         */
        boolean isMenuShortcutKeyDown();

        boolean isAltKeyDown();

        boolean isShiftKeyDown();

        /**
         * The key that adds to a selection on this platform.
         */
        boolean isMultipleSelectionKey();

        boolean isPopupTrigger();

        boolean isLeftMouseButton();

        boolean isMiddleMouseButton();

        /**
         * Keeps the event from reaching the components behind.
         */
        void stopPropagation();
    }

    interface MouseWheelEvent {
        int getX();

        int getY();

        /**
         * Notches turned; negative away from the user.
         */
        int getWheelRotation();
    }

    interface KeyEvent {
        /**
         * The key's code as in {@link java.awt.event.KeyEvent}.
         */
        int getKeyCode();
    }

    interface ContextMenuEvent {
        int getX();

        int getY();
    }

    interface MouseListener {
        void mouseClicked(MouseEvent event);

        void mousePressed(MouseEvent event);

        void mouseReleased(MouseEvent event);

        void mouseEntered(MouseEvent event);

        void mouseExited(MouseEvent event);
    }

    interface MouseMotionListener {
        void mouseDragged(MouseEvent event);

        void mouseMoved(MouseEvent event);
    }

    interface MouseWheelListener {
        void mouseWheelMoved(MouseWheelEvent event);
    }

    interface KeyListener {
        void keyTyped(KeyEvent event);

        void keyPressed(KeyEvent event);

        void keyReleased(KeyEvent event);
    }

    interface ContextMenuListener {
        void contextMenu(ContextMenuEvent event);
    }

    /**
     * A graphics that draws straight onto the canvas, outside the layers.
     */
    IGraphics getIGraphics();

    void addLayer(GraphicsContextDrawing drawing);

    /**
     * A layer drawn straight onto the canvas on every paint.
     */
    void addLayer(IDrawing drawing);

    /**
     * A layer drawn into an image of its own, which is then copied onto the canvas.
     */
    void addBufferedLayer(IDrawing drawing);

    /**
     * A layer that, with {@link Rendering#Density}, colours each pixel from the palette by the
     * pressure of how often it was drawn.
     */
    void addDensityLayer(Rendering rendering, IDrawing drawing, Pressure pressure, PaletteProvider paletteProvider);

    /**
     * A layer that, with {@link Rendering#Density}, gives each pixel the mean of the colours drawn
     * on it.
     */
    void addAveragingLayer(Rendering rendering, IDrawing drawing);

    void removeAllLayers();

    double getWidth();

    double getHeight();

    /**
     * Draws every layer again.
     */
    void refresh();

    /**
     * Paints the layers as they are.
     */
    void repaint();

    void addCanvasListener(CanvasListener listener);

    void addMouseListener(MouseListener l);

    void addMouseMotionListener(MouseMotionListener l);

    void addMouseWheelListener(MouseWheelListener l);

    void addKeyListener(KeyListener l);

    void addContextMenuListener(ContextMenuListener l);
}
