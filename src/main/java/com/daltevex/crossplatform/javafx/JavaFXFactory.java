package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.AbstractCPFactory;
import com.daltevex.crossplatform.CPButton;
import com.daltevex.crossplatform.CPCheckBox;
import com.daltevex.crossplatform.CPComboBox;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFillMiddlePanel;
import com.daltevex.crossplatform.CPFormPanel;
import com.daltevex.crossplatform.CPHorizontalFlowPanel;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.crossplatform.CPRectangle;
import com.daltevex.crossplatform.CPSplitPanel;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;
import com.daltevex.format.FormatFactory;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPIcon;
import com.daltevex.igraphics.javafx.JavaFXColor;
import com.daltevex.igraphics.javafx.JavaFXFont;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.timer.CPTimer;

import java.util.Calendar;
import java.util.Date;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

/**
 * JavaFX binding of the cross-platform factory: native components are Nodes, fonts and colours
 * those of JavaFX, rectangles JavaFX rectangle shapes. One shared instance serves all callers.
 */
public class JavaFXFactory extends AbstractCPFactory<Node, Font, Rectangle, Color> {

    private static final JavaFXFactory ourInstance = new JavaFXFactory();

    public static JavaFXFactory getInstance() {
        return ourInstance;
    }

    protected JavaFXFactory() {
    }

    /**
     * Wraps an existing node; the wrapper returns that same node on every call.
     */
    @Override
    public <C extends Node> CPComponent<C> createComponent(C component) {
        return new AbstractJavaFXComponent<C>() {
            @Override
            public C getNativeComponent() {
                return component;
            }
        };
    }

    @Override
    public JavaFXCanvas createCanvas() {
        return new JavaFXCanvas();
    }

    @Override
    public CPFillMiddlePanel<Node> createFillMiddlePanel() {
        return new JavaFXFillMiddlePanel();
    }

    @Override
    public CPVerticalFillMiddlePanel<Node> createVerticalFillMiddlePanel() {
        return new JavaFXVerticalFillMiddlePanel();
    }

    @Override
    public CPHorizontalFlowPanel<Node> createHorizontalFlowPanel(CPComponent<Node>... components) {
        return new JavaFXHorizontalFlowPanel(components);
    }

    @Override
    public CPFormPanel<Node> createFormPanel() {
        return new JavaFXFormPanel();
    }

    @Override
    public CPSplitPanel<Node> createVerticalSplitPanel() {
        return new JavaFXVerticalSplitPanel();
    }

    @Override
    public CPButton<Node> createButton(String text) {
        return new JavaFXButton(text);
    }

    @Override
    public <E> CPComboBox<Node, E> createComboBox(MutableSingleSelection<E> selection, Iterable<E> values) {
        return new JavaFXComboBox<>(selection, values);
    }

    @Override
    public CPCheckBox<Node> createCheckBox(String label, MutableProperty<Boolean> on) {
        return new JavaFXCheckBox(label, on);
    }

    @Override
    public CPPopupMenu<Node> createPopupMenu() {
        return new JavaFXPopupMenu();
    }

    @Override
    public CPRectangle<Rectangle> createRectangle(int x, int y, int width, int height) {
        return new JavaFXRectangle(x, y, width, height);
    }

    /**
     * The formats are those of java.text, as on Swing.
     */
    @Override
    public FormatFactory getFormatFactory() {
        return SwingFormatFactory.getInstance();
    }

    /**
     * The listeners run on the JavaFX application thread.
     */
    @Override
    public CPTimer createTimer(String name, int delay, boolean postponing) {
        return new JavaFXTimer(delay, postponing);
    }

    /**
     * @param style the java.awt.Font style bits (BOLD 1, ITALIC 2)
     */
    @Override
    public CPFont<Font> createFont(String family, int style, int size) {
        return new JavaFXFont(Font.font(family, (style & java.awt.Font.BOLD) != 0 ? FontWeight.BOLD : FontWeight.NORMAL,
                (style & java.awt.Font.ITALIC) != 0 ? FontPosture.ITALIC : FontPosture.REGULAR, size));
    }

    /**
     * The family at the default size.
     */
    @Override
    public CPFont<Font> createFontFamily(String family) {
        return new JavaFXFont(Font.font(family));
    }

    /**
     * Takes a description such as "Dialog-bold-12" or "Serif 14" as java.awt.Font.decode reads it
     * (family, then optionally the style plain, bold, italic or bolditalic, then optionally the
     * size); a missing style is plain, a missing size 12.
     */
    @Override
    public CPFont<Font> decodeFont(String font) {
        if (font == null) {
            return createDefaultFont();
        }
        java.awt.Font decoded = java.awt.Font.decode(font);
        return createFont(decoded.getName(), decoded.getStyle(), decoded.getSize());
    }

    @Override
    public CPFont<Font> createDefaultFont() {
        return new JavaFXFont(Font.getDefault());
    }

    @Override
    public CPColor<Color> createRGBAColor(int r, int g, int b, int a) {
        return new JavaFXColor(r, g, b, a);
    }

    /**
     * @param rgba ARGB int, alpha in the high byte
     */
    @Override
    public CPColor<Color> createColor(int rgba) {
        return new JavaFXColor(rgba);
    }

    /**
     * Null for anything that is not a JavaFX colour, including null.
     */
    @Override
    public CPColor<Color> createNativeColor(Object color) {
        return color instanceof Color ? new JavaFXColor((Color) color) : null;
    }

    @Override
    public boolean isAssignableFrom(Class superType, Class subType) {
        return superType.isAssignableFrom(subType);
    }

    /**
     * Boxed numbers and the primitives double, int, float, short and long.
     */
    @Override
    public boolean isNumericType(Class type) {
        return type != null && (Number.class.isAssignableFrom(type) || type == double.class || type == int.class || type == float.class || type == short.class || type == long.class);
    }

    /**
     * Dates, calendars and the primitives double and long.
     */
    @Override
    public boolean isTemporalType(Class type) {
        return type != null && (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type) || type == double.class || type == long.class);
    }

    /**
     * Colours, icons and JavaFX images.
     */
    @Override
    public boolean isVisualType(Class type) {
        return type != null && (CPColor.class.isAssignableFrom(type) || CPIcon.class.isAssignableFrom(type) || Image.class.isAssignableFrom(type));
    }
}
