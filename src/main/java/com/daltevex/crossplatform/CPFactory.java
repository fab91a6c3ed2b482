package com.daltevex.crossplatform;

import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.utils.ConcurrentUtils;

import java.util.concurrent.ExecutorService;

/**
 * Creates the widgets, colours, fonts, formats and timers of one UI toolkit, so views written
 * against this interface run on any toolkit.
 *
 * @param <Component> the toolkit's widget type
 * @param <Font>      the toolkit's font type
 * @param <Rectangle> the toolkit's rectangle type
 * @param <Color>     the toolkit's colour type
 */
public interface CPFactory<Component, Font, Rectangle, Color> extends CPHelper, CPColorFactory<Color>, CPFontFactory<Font> {

    /**
     * Wraps a widget of the toolkit.
     */
    <C extends Component> CPComponent<C> createComponent(C component);

    CPCanvas<Component> createCanvas();

    CPFillMiddlePanel<Component> createFillMiddlePanel();

    CPVerticalFillMiddlePanel<Component> createVerticalFillMiddlePanel();

    CPHorizontalFlowPanel<Component> createHorizontalFlowPanel(CPComponent<Component>... components);

    CPFormPanel<Component> createFormPanel();

    CPSplitPanel<Component> createVerticalSplitPanel();

    CPButton<Component> createButton(String text);

    /**
     * A combo box over the values that shows and sets the selection.
     */
    <E> CPComboBox<Component, E> createComboBox(MutableSingleSelection<E> selection, Iterable<E> values);

    CPCheckBox<Component> createCheckBox(String label, MutableProperty<Boolean> on);

    CPPopupMenu<Component> createPopupMenu();

    CPRectangle<Rectangle> createRectangle(int x, int y, int width, int height);

    FormatFactory getFormatFactory();

    /**
     * @param delay      milliseconds from the (last) restart to the firing
     * @param postponing true when a restart within the delay postpones the firing
     */
    CPTimer createTimer(String name, int delay, boolean postponing);

    /**
     * A timer that tells the listener when it fires.
     */
    default CPTimer createTimer(String name, int delay, boolean postponing, CPTimerListener listener) {
        CPTimer timer = createTimer(name, delay, postponing);
        timer.addTimerListener(listener);
        return timer;
    }

    /**
     * A pool of at most maximumPoolSize named daemon threads for work off the toolkit's thread.
     */
    default ExecutorService newFixedThreadPool(String name, int corePoolSize, int maximumPoolSize) {
        return ConcurrentUtils.newFixedThreadPool(name, corePoolSize, maximumPoolSize);
    }
}
