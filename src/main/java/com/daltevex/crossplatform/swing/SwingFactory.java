/*
 * Adapts the cross-platform UI factory to Swing, so shared UI code gets Swing-backed widgets,
 * panels, fonts, colors, timers and type checks without naming Swing classes. One instance is
 * created when the class loads and is returned by getInstance. Most create methods build a new
 * Swing wrapper on each call and pass their arguments straight to its constructor. The font, color
 * and rectangle methods wrap java.awt values. The type predicates accept both boxed and primitive
 * classes.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.command.Command;
import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.AbstractCPFactory;
import com.daltevex.crossplatform.CPBorderPanel;
import com.daltevex.crossplatform.CPButton;
import com.daltevex.crossplatform.CPCheckBox;
import com.daltevex.crossplatform.CPCheckBoxList;
import com.daltevex.crossplatform.CPCollapsibleHeader;
import com.daltevex.crossplatform.CPColorButton;
import com.daltevex.crossplatform.CPColorPicker;
import com.daltevex.crossplatform.CPComboBox;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPExpandablePanel;
import com.daltevex.crossplatform.CPFillMiddlePanel;
import com.daltevex.crossplatform.CPFontPicker;
import com.daltevex.crossplatform.CPFormPanel;
import com.daltevex.crossplatform.CPGridPanel;
import com.daltevex.crossplatform.CPHeader;
import com.daltevex.crossplatform.CPHeaderPanel;
import com.daltevex.crossplatform.CPHorizontalFlowPanel;
import com.daltevex.crossplatform.CPHorizontalPanel;
import com.daltevex.crossplatform.CPLabel;
import com.daltevex.crossplatform.CPMenuButton;
import com.daltevex.crossplatform.CPOverlayPanel;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.crossplatform.CPRadioButton;
import com.daltevex.crossplatform.CPRadioButtons;
import com.daltevex.crossplatform.CPRectangle;
import com.daltevex.crossplatform.CPSlider;
import com.daltevex.crossplatform.CPSpinner;
import com.daltevex.crossplatform.CPSplitMenuButton;
import com.daltevex.crossplatform.CPSplitPanel;
import com.daltevex.crossplatform.CPSwitch;
import com.daltevex.crossplatform.CPTabPanel;
import com.daltevex.crossplatform.CPTree;
import com.daltevex.crossplatform.CPTreeModel;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;
import com.daltevex.crossplatform.CPVerticalFlowPanel;
import com.daltevex.crossplatform.CPVerticalPanel;
import com.daltevex.crossplatform.Layout;
import com.daltevex.format.FormatFactory;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPIcon;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.igraphics.swing.SwingFont;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.timer.CPTimer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class SwingFactory extends AbstractCPFactory<JComponent, Font, Rectangle, Color> {

    /**
     * Built eagerly during class initialisation, so getInstance always returns the same object and
     * never null, with no locking needed.
     */
    private static SwingFactory ourInstance = new SwingFactory();

    public static SwingFactory getInstance() {
        return ourInstance;
    }

    /**
     * Protected rather than private, so subclasses can still extend the factory while ordinary
     * callers go through getInstance.
     */
    protected SwingFactory() {
    }

    public <C extends JComponent> CPOverlayPanel<JComponent, C> createOverlayPanel(CPComponent<C> component) {
        return new SwingOverlayPanel<>(component);
    }

    public <C extends JComponent> CPOverlayPanel<JComponent, C> createOverlayPanel() {
        return new SwingOverlayPanel<>();
    }

    public AbsoluteCPContainer<JComponent, Rectangle> createAbsoluteContainer(Layout layout) {
        return new SwingAbsoluteContainer();
    }

    public CPFillMiddlePanel<JComponent> createFillMiddlePanel() {
        return new SwingFillMiddlePanel();
    }

    public CPVerticalFillMiddlePanel<JComponent> createVerticalFillMiddlePanel() {
        return new SwingVerticalFillMiddlePanel();
    }

    public CPHorizontalPanel<JComponent> createHorizontalPanel() {
        return new SwingHorizontalPanel();
    }

    public CPVerticalPanel<JComponent> createVerticalPanel() {
        return new SwingVerticalPanel();
    }

    public CPHorizontalFlowPanel<JComponent> createHorizontalFlowPanel(CPComponent<JComponent>... components) {
        return new SwingHorizontalFlowPanel(components);
    }

    public CPVerticalFlowPanel<JComponent> createVerticalFlowPanel(CPComponent<JComponent>... components) {
        return new SwingVerticalFlowPanel(components);
    }

    public CPHeaderPanel<JComponent> createHeaderPanel() {
        return new SwingHeaderPanel();
    }

    public CPBorderPanel<JComponent> createBorderPanel() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public CPFormPanel<JComponent> createFormPanel() {
        return new SwingFormPanel();
    }

    public CPGridPanel<JComponent> createGridPanel(int rows, int columns, CPComponent<JComponent>[] components) {
        return new SwingGridPanel(rows, columns, components);
    }

    public CPExpandablePanel<JComponent> createExpandablePanel(CPComponent<JComponent> header, CPComponent<JComponent> content) {
        return new SwingExpandablePanel(header, content);
    }

    public CPSplitPanel<JComponent> createHorizontalSplitPanel() {
        return new SwingHoritzonalSplitPanel();
    }

    public CPSplitPanel<JComponent> createVerticalSplitPanel() {
        return new SwingVerticalSplitPanel();
    }

    public CPTabPanel<JComponent> createTabPanel() {
        return new SwingTabPanel();
    }

    /**
     * Adapts an existing Swing component without copying it. Each call returns a new anonymous
     * wrapper whose getNativeComponent returns the same object, so two wrappers of one component
     * share all Swing state.
     */
    @Override
    public <C extends JComponent> CPComponent<C> createComponent(C c) {
        return new AbstractSwingComponent<C>() {
            @Override
            public C getNativeComponent() {
                return c;
            }
        };
    }

    public CPLabel<JComponent, Font> createLabel(String text) {
        return new SwingLabel(text);
    }

    public CPHeader<JComponent> createHeader(String text) {
        return new SwingHeader(text);
    }

    public CPCollapsibleHeader<JComponent> createCollapsibleHeader(String text, MutableProperty<Boolean> collapsedProperty) {
        return new SwingCollapsibleHeader(text, collapsedProperty);
    }

    public CPButton<JComponent> createButton(String text) {
        return new SwingButton(text);
    }

    public CPButton<JComponent> createButton(Property<String> text) {
        return new SwingButton(text);
    }

    public CPMenuButton<JComponent> createMenuButton() {
        return new SwingMenuButton();
    }

    public CPSplitMenuButton<JComponent> createSplitMenuButton() {
        return new SwingSplitMenuButton();
    }

    public CPColorButton<JComponent, Color> createColorButton(CPColor<Color> color, Command command) {
        return new SwingColorButton(color, command);
    }

    public <E> CPComboBox<JComponent, E> createComboBox() {
        return new SwingComboBox<>();
    }

    public <E> CPComboBox<JComponent, E> createComboBox(MutableSingleSelection<E> selection, Iterable<E> values) {
        return new SwingComboBox<>(selection, values);
    }

    public <E> CPRadioButtons<JComponent, E> createRadioButtons(Iterable<E> values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public <E> CPRadioButtons<JComponent, E> createRadioButtons(MutableSingleSelection<E> selection, Iterable<E> values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public <E> CPCheckBoxList<JComponent, E> createCheckBoxList(MutableSingleSelection<E> selection, MutableSelection<E> checks, Iterable<E> values) {
        return new SwingCheckBoxList<>(selection, checks, values);
    }

    public CPCheckBox<JComponent> createCheckBox(String label, MutableProperty<Boolean> on) {
        return new SwingCheckBox(label, on);
    }

    public CPCheckBox<JComponent> createCheckBox(MutableProperty<Boolean> on) {
        return new SwingCheckBox(on);
    }

    public CPRadioButton<JComponent> createRadioButton(MutableProperty<Boolean> on) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public CPSwitch<JComponent> createSwitch() {
        return new SwingSwitch();
    }

    public CPSwitch<JComponent> createSwitch(MutableProperty<Boolean> on) {
        return new SwingSwitch(on);
    }

    /**
     * The integer and double spinners build the same generic SwingSpinner class. The element type
     * comes only from the declared return type, so the value type is fixed by which method the
     * caller picks.
     */
    public CPSpinner<JComponent, Integer> createIntegerSpinner() {
        return new SwingSpinner<>();
    }

    public CPSpinner<JComponent, Integer> createIntegerSpinner(MutableProperty<Integer> value) {
        return new SwingSpinner<>(value);
    }

    public CPSpinner<JComponent, Double> createDoubleSpinner() {
        return new SwingSpinner<>();
    }

    public CPSpinner<JComponent, Double> createDoubleSpinner(MutableProperty<Double> value) {
        return new SwingSpinner<>(value);
    }

    /**
     * Takes its range and current value from the interval, which is why the result is typed as a
     * Double spinner.
     */
    public CPSpinner<JComponent, Double> createDoubleSpinner(MutableBoundedInterval interval) {
        return new SwingSpinner<>(interval);
    }

    public CPSlider<JComponent> createSlider() {
        return new SwingSlider();
    }

    public CPSlider<JComponent> createSlider(MutableBoundedInterval interval) {
        return new SwingSlider(interval);
    }

    public CPColorPicker<JComponent, Color> createColorPicker() {
        return new SwingColorPicker();
    }

    public CPColorPicker<JComponent, Color> createColorPicker(MutableProperty<CPColor<Color>> color) {
        return new SwingColorPicker(color);
    }

    public CPFontPicker<JComponent, Font> createFontPicker() {
        return new SwingFontPicker();
    }

    public CPFontPicker<JComponent, Font> createFontPicker(MutableProperty<CPFont<Font>> font) {
        return new SwingFontPicker(font);
    }

    @Override
    public SwingCanvas createCanvas() {
        return new SwingCanvas();
    }

    public <Node> CPTree<JComponent, Color, Node> createTree(CPTreeModel<Node> model) {
        return new SwingTree<>(model);
    }

    public CPPopupMenu<JComponent> createPopupMenu() {
        return new SwingPopupMenu();
    }

    /**
     * Font.decode resolves the family name, then deriveFont applies the style flags (such as
     * Font.BOLD) and the size. The int size widens to float here, so for example size 12 selects
     * deriveFont(int, float) with 12.0f.
     */
    public CPFont<Font> createFont(String family, int style, int size) {
        Font font = Font.decode(family);
        if (font != null) {
            return new SwingFont(font.deriveFont(style, size));
        }
        else {
            return null;
        }
    }

    /**
     * Unlike createFont, no style or size is applied, so the result keeps whatever style and size
     * Font.decode gives for a bare family name.
     */
    public CPFont<Font> createFontFamily(String family) {
        return new SwingFont(Font.decode(family));
    }

    /**
     * Accepts the full string form that Font.decode parses, such as a family name followed by
     * style and point size separated by dashes or spaces.
     */
    public CPFont<Font> decodeFont(String font) {
        Font f = Font.decode(font);
        if (f != null) {
            return new SwingFont(f);
        }
        else {
            return null;
        }
    }

    /**
     * Prefers the look-and-feel's label font. If that key is absent, it falls back to the font a
     * new JLabel reports, so a default is still produced without a UIManager entry.
     */
    public CPFont<Font> createDefaultFont() {
        Font font = UIManager.getDefaults().getFont("Label.font");
        if (font == null) {
            font = new JLabel().getFont();
        }
        return new SwingFont(font);
    }

    public CPRectangle<Rectangle> createRectangle(int x, int y, int width, int height) {
        return new SwingRectangle(x, y, width, height);
    }

    /**
     * Each channel is passed to SwingColor as given. Alpha is the fourth argument, after red,
     * green and blue.
     */
    public CPColor<Color> createRGBAColor(int r, int g, int b, int a) {
        return new SwingColor(r, g, b, a);
    }

    /**
     * The packed int is handed to SwingColor unchanged; how its bytes map to channels is decided
     * there.
     */
    public CPColor<Color> createColor(int rgba) {
        return new SwingColor(rgba);
    }

    /**
     * Only java.awt.Color instances are accepted. Any other object, including null, yields null
     * rather than an exception.
     */
    public CPColor<Color> createNativeColor(Object color) {
        if (color instanceof Color) {
            return new SwingColor((Color) color);
        }
        else {
            return null;
        }
    }

    /**
     * The name, delay and postponing flag are forwarded unchanged, together with a fixed fourth
     * argument shared by every timer this factory makes.
     */
    public CPTimer createTimer(String name, int delay, boolean postponing) {
        return new SwingTimer(name, delay, 10000, postponing);
    }

    /**
     * An interrupt ends the sleep early and is printed. The method still returns normally, and
     * the thread's interrupt flag, which Thread.sleep clears before throwing, is set again.
     */
    public void sleep(long millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * True when subType is superType itself, a subclass, or an implementation of it. A primitive
     * class matches only itself, so for example isAssignableFrom(Number.class, int.class) is
     * false.
     */
    public boolean isAssignableFrom(Class superType, Class subType) {
        return superType.isAssignableFrom(subType);
    }

    /**
     * Boxed types pass through the Number check, for example Integer.class. Primitive classes are
     * never assignable to Number, so the five listed primitives are matched explicitly. byte.class
     * and char.class are not in the list and return false. A null type returns false.
     */
    public boolean isNumericType(Class type) {
        return type != null && (isAssignableFrom(Number.class, type) || type == double.class || type == int.class || type == float.class || type == short.class || type == long.class);
    }

    /**
     * Date and Calendar subclasses match, as do primitive double and long. Boxed Long.class and
     * Double.class are not Date or Calendar, so they return false here even though their
     * primitives return true.
     */
    public boolean isTemporalType(Class type) {
        return type != null && (isAssignableFrom(Date.class, type) || isAssignableFrom(Calendar.class, type) || type == double.class || type == long.class);
    }

    /**
     * Matches cross-platform color and icon types and any java.awt.Image subclass, such as
     * BufferedImage. A null type returns false.
     */
    public boolean isVisualType(Class type) {
        return type != null && (isAssignableFrom(CPColor.class, type) || isAssignableFrom(CPIcon.class, type) || isAssignableFrom(Image.class, type));
    }

    /**
     * Returns the shared Swing format factory singleton, not a new instance per call.
     */
    public FormatFactory getFormatFactory() {
        return SwingFormatFactory.getInstance();
    }

    /**
     * Reports the class that createNativeColor accepts, so callers can test values before
     * converting them.
     */
    public Class getNativeColorClass() {
        return Color.class;
    }
}
