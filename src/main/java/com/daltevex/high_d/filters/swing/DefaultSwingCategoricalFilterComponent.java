/*
 * Builds a Swing scroll pane that draws one bar per bin of a categorical dimension and lets the
 * user filter, probe, search and change how the bars are shown. Listeners on the exact filter, the
 * dimension and the component's properties clear the cached active bins, reset the shared axis
 * interval, swap axis guides and repaint the canvas. The fixed header pairs a title label with a
 * search field that replaces it, plus find and cancel buttons and a drop-down of checkbox items
 * bound to the properties. Typed text goes to setSearch, and Enter turns the matching bins into an
 * exact filter. The scrollable center panel sizes the canvas from computeIdealHeight along the
 * axis chosen by the orientation.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.MJScrollPane;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.subset.DimensionEvent;
import com.daltevex.molap.subset.DimensionListener;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.plot.guide.Guide;
import com.daltevex.plot.guide.SwingXNumberOneDScreenTransformAxisGuide;
import com.daltevex.plot.guide.SwingYNumberOneDScreenTransformAxisGuide;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;
import com.daltevex.properties.swing.PropertyButtonModel;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.utils.RandomAccessIterable;
import com.daltevex.visual.Visual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * User interface component to visually filter a categorical dimension.
 */
public class DefaultSwingCategoricalFilterComponent<Row, C, Value, Bin>
        extends AbstractCategoricalFilterComponent<JComponent, Color, Row, C, Value, Bin> {

    /**
     * Outermost component, returned by getNativeComponent; its column header holds the title and
     * buttons, its view holds centerPanel.
     */
    private final JScrollPane scrollPane;
    private final PlotCanvas canvas;
    private final JCheckBoxMenuItem hideIgnoredItem;
    private final JCheckBoxMenuItem sortItem;
    private final JCheckBoxMenuItem proportionalItem;
    private final JCheckBoxMenuItem minItemSizeItem;
    private final JCheckBoxMenuItem showAxisItem;
    private final JCheckBoxMenuItem showCumulativeItem;
    private final JButton findButton = new JButton(new ImageIcon(getClass().getResource("find8x8.png")));
    private final JButton cancelButton = new JButton(new ImageIcon(getClass().getResource("cancel8x8.png")));
    private final JTextField filterField = new FilterField();
    /**
     * Holds the canvas in the center and, while the axis is shown, one axis guide on its bottom or
     * left edge.
     */
    private JPanel centerPanel;
    /**
     * updateAxisGuides keeps at most one of these two guides non-null at a time.
     */
    private BottomAxisGuide bottomAxisGuide;
    private LeftAxisGuide leftAxisGuide;
    /**
     * Runs from 0 to getMax and is shared by whichever axis guide exists; its maximum and extent
     * are reset to getMax whenever the dimension changes or the guides are updated.
     */
    private MutableBoundedInterval interval;
    private final JLabel label;
    /**
     * Plain label text; the visible label wraps it in HTML and may add a marker.
     */
    private String labelText;

    // Kept as fields so that the weakly registered listeners stay reachable
    private final SelectionListener selectionListener;
    private final DimensionListener dimensionListener;
    private final PropertiesListener propertiesListener;
    /**
     * Stays null when no visual is passed to the constructor.
     */
    private SingleSelectionListener<Row> visualProbingListener;
    private final WeakActionListeners weakActionListeners;

    /**
     * Order matters here: the listeners are created first but touch canvas, label and interval
     * only when they fire, and they are registered only after all three exist, so no event can
     * reach an unset field. The interval must exist before updateAxisGuides, which hands it to the
     * guide it creates.
     */
    public DefaultSwingCategoricalFilterComponent(SingleBinningDimension<Row, Bin> dimension, Visual<Color, Row, C> visual, Reducer<Row, Bin> reducer) {
        super(SwingFactory.getInstance(), dimension, reducer);

        new SingleSelectionListener<Value>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<Value> event) {
                canvas.repaint();
            }
        };

        // Fires on changes to the exact filter: the bars and the filter marker in the title both
        // depend on it.
        selectionListener = new SelectionListener() {
            public void selectionChanged(final SelectionEvent event) {
                canvas.repaint();
                updateLabel();
            }
        };

        // Bin contents changed, so the cached active bins are dropped to be rebuilt on next use,
        // and the axis range is reset to the new maximum so it still covers the tallest bar.
        // Revalidation is needed because the canvas's preferred size depends on the bins.
        dimensionListener = new DimensionListener() {
            public void dimensionChanged(final DimensionEvent event) {
                DefaultSwingCategoricalFilterComponent.this.activeBins = null;
                DefaultSwingCategoricalFilterComponent.this.activeBinsIndex = null;
                double max = getMax();
                interval.setMaximumExtent(max);
                interval.setExtent(max);
                canvas.getNativeComponent().revalidate();
                canvas.repaint();
            }

            // Only the selected counts changed, so bins and scale stay valid and a repaint
            // suffices.
            public void selectedCountChanged() {
                canvas.repaint();
            }
        };
        // Any display property change (sort, orientation, axis, scale and so on) can change which
        // bins appear and how they are laid out, so caches are cleared, menu wording that names
        // width or height is refreshed and the axis guide is added, swapped or removed.
        propertiesListener = new PropertiesListener() {
            public void propertyChanged(Object source, PropertyEvent event) {
                DefaultSwingCategoricalFilterComponent.this.activeBins = null;
                DefaultSwingCategoricalFilterComponent.this.activeBinsIndex = null;
                updateMenuTexts();
                updateAxisGuides();
                canvas.getNativeComponent().revalidate();
                canvas.repaint();
            }
        };
        weakActionListeners = new WeakActionListeners();

        canvas = new PlotCanvas();
        canvas.getNativeComponent().setAlignmentX(Component.LEFT_ALIGNMENT);

        // Its Scrollable methods decide which direction the content scrolls in, based on the
        // orientation.
        centerPanel = new ScrollablePanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(canvas.getNativeComponent(), BorderLayout.CENTER);

        scrollPane = new MJScrollPane(centerPanel);

        final JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        label = new JLabel();
        setLabel(dimension.getName());
        updateLabel();
        titlePanel.setAlignmentX(0.5f);
        label.setHorizontalAlignment(JLabel.CENTER);

        titlePanel.add(Box.createHorizontalGlue());
        titlePanel.add(label);
        filterField.setVisible(false);
        titlePanel.add(filterField);
        titlePanel.add(Box.createHorizontalGlue());

        buttonPanel.add(findButton);
        cancelButton.setVisible(false);
        buttonPanel.add(cancelButton);
        // Its popup collects the checkbox items below.
        final DropDownButton button = new DropDownButton();
        buttonPanel.add(button);

        this.hideIgnoredItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("hideIgnored.png")));
        // The model ties the item's checked state to the property, so toggling the item writes the
        // property and, through propertiesListener, updates the view.
        hideIgnoredItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.ShowFiltered)));
        button.getPopupMenu().add(this.hideIgnoredItem);

        this.sortItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("sortedByUsage.png")));
        sortItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.Sort)));
        button.getPopupMenu().add(this.sortItem);

        this.proportionalItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("expandAll.png")));
        proportionalItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.Proportional)));
        button.getPopupMenu().add(this.proportionalItem);

        this.minItemSizeItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("actualZoom.png")));
        // Unlike the boolean items, this one binds an integer property; the model is given the two
        // values 0 and 16 for the property.
        minItemSizeItem.setModel(new PropertyButtonModel<>(properties.getProperty(CategoricalFilterComponent.PropertyType.MinItemSize), 0, 16));
        button.getPopupMenu().add(this.minItemSizeItem);

        this.showAxisItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("showAxis.png")));
        showAxisItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.ShowAxis)));
        button.getPopupMenu().add(this.showAxisItem);

        this.showCumulativeItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("showCumulative.png")));
        showCumulativeItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.ShowCumulative)));
        button.getPopupMenu().add(this.showCumulativeItem);

        // Orientation is an enum, so a boolean mirror property backs this checkbox and two
        // listeners keep them in step: ticking the item sets the mirror to true, which sets
        // Horizontal; setting Vertical elsewhere sets the mirror to false, which unticks the item.
        final JCheckBoxMenuItem horizontalItem = new JCheckBoxMenuItem("Horizontal");
        final MutableProperty<Orientation> orientation = properties.getProperty(CategoricalFilterComponent.PropertyType.Orientation);
        final SimpleProperty<Boolean> horizontalProperty = new SimpleProperty<>(orientation.getValue() == Orientation.Horizontal);
        BooleanPropertyButtonModel model = new BooleanPropertyButtonModel(horizontalProperty);
        horizontalProperty.addPropertyListener(new PropertyListener<Boolean>() {
            public void propertyChanged(PropertyEvent<Boolean> event) {
                orientation.setValue(event.getNewValue() ? Orientation.Horizontal : Orientation.Vertical);
            }
        });
        orientation.addPropertyListener(new PropertyListener() {
            public void propertyChanged(PropertyEvent event) {
                horizontalProperty.setValue(event.getNewValue() == Orientation.Horizontal);
            }
        });
        horizontalItem.setModel(model);
        button.getPopupMenu().add(horizontalItem);

        final JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(titlePanel, BorderLayout.CENTER);
        headerPanel.add(buttonPanel, BorderLayout.EAST);
        // A preferred width of 0 keeps the header from forcing the scroll pane wider than its
        // viewport, while its natural height is kept.
        headerPanel.setPreferredSize(new Dimension(0, headerPanel.getPreferredSize().height));

        // In the column header the title and buttons stay at the top while the bars scroll
        // vertically.
        scrollPane.setColumnHeaderView(headerPanel);

        this.interval = new SimpleBoundedInterval(0, getMax());

        updateMenuTexts();
        updateAxisGuides();

        canvas.getNativeComponent().setFocusable(true);

        // The mouse listener requests focus on every press so that the key listener gets key
        // events after a click on the canvas.
        canvas.addKeyListener(new DefaultKeyListener(this, dimension));
        canvas.addMouseListener(new DefaultMouseListener(this) {
            @Override
            public void mousePressed(CPCanvas.MouseEvent e) {
                super.mousePressed(e);
                canvas.getNativeComponent().requestFocus();
            }
        });
        canvas.addMouseMotionListener(new DefaultMouseMotionListener(this));

        // Registered only now, once every field the listeners use has been set.
        dimension.getFilterExact().addWeakSelectionListener(selectionListener);
        dimension.addWeakDimensionListener(dimensionListener);
        properties.addPropertiesListener(propertiesListener);

        if (visual != null) {
            // A probed row is shown as the bin it falls into. When probing becomes inactive, the
            // bin probe is cleared.
            // Weak, so the shared visual does not keep a discarded component alive.
            visualProbingListener = new SingleSelectionListener<Row>() {
                public void selectionChanged(SingleSelectionEvent<Row> event) {
                    if (visual.getProbing().isActive()) {
                        // The probed row is mapped to its bin through the dimension.
                        Bin bin = dimension.getBin(visual.getProbing().getSelected());
                        probing.setSelected(bin);
                    } else {
                        probing.clearSelection();
                    }
                }
            };
            visual.getProbing().addWeakSingleSelectionListener(visualProbingListener);
        }

        // Zero margins keep the buttons as small as their 8x8 icons.
        findButton.setMargin(new Insets(0, 0, 0, 0));
        // Swaps the title label for the search field and the find button for the cancel button,
        // then focuses the field for typing.
        findButton.addActionListener(weakActionListeners.create(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                label.setVisible(false);
                filterField.setVisible(true);
                findButton.setVisible(false);
                cancelButton.setVisible(true);
                filterField.requestFocus();
            }
        }, findButton));

        cancelButton.setMargin(new Insets(0, 0, 0, 0));
        // Restores the title and find button. The field is hidden before its text is cleared, so
        // the document event from the clearing sees a hidden field and also clears the search.
        cancelButton.addActionListener(weakActionListeners.create(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                label.setVisible(true);
                filterField.setVisible(false);
                findButton.setVisible(true);
                cancelButton.setVisible(false);
                filterField.setText("");
                setSearch(null);
            }
        }, cancelButton));

        // Every edit to the search text, including clearing it, updates the search at once.
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateSearch();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateSearch();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateSearch();
            }

            // Blank or whitespace-only text clears the search, as does any edit while the field is
            // hidden; other text is passed on untrimmed, e.g. " ab" stays " ab".
            private void updateSearch() {
                if (filterField.isVisible()) {
                    String text = filterField.getText();
                    if (text == null || text.trim().length() == 0) {
                        setSearch(null);
                    } else {
                        setSearch(text);
                    }
                } else {
                    setSearch(null);
                }
            }
        });
        // Escape resets the header exactly as the cancel button does.
        filterField.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    label.setVisible(true);
                    filterField.setVisible(false);
                    findButton.setVisible(true);
                    cancelButton.setVisible(false);
                    filterField.setText("");
                    setSearch(null);
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });
    }

    /**
     * Delegates to the shared helper so this component is styled like the other Swing components.
     */
    public void setStyleClass(String...styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    public void setLabel(String label) {
        this.labelText = label;
        updateLabel();
    }

    /**
     * Bold, unwrapped HTML title with " *" appended while the exact filter is active, e.g. a name
     * "Region" shows as "Region *" once bars are filtered.
     */
    public void updateLabel() {
        label.setText("<html><b><nobr>" + labelText +
                (dimension.getFilterExact().isActive() ? " *" : "") +
                "</nobr></b></html>");
    }

    /**
     * The scroll pane contains the header, canvas and axis guide, so it is the only component a
     * caller adds to a layout.
     */
    @Override
    public JComponent getNativeComponent() {
        return scrollPane;
    }

    /**
     * The measure follows the bar direction: horizontal bars are compared by width, vertical ones
     * by height, e.g. "Sort bars by height" when vertical.
     */
    private void updateMenuTexts() {
        final String noun = "bars";
        final String measure = getOrientation().getValue() == Orientation.Horizontal ? "width" : "height";

        hideIgnoredItem.setText("Show filtered " + noun);
        sortItem.setText("Sort " + noun + " by " + measure);
        proportionalItem.setText("Use relative scale for " + noun + " " + measure);
        minItemSizeItem.setText("Overview");
        showAxisItem.setText("Show axis");
        showCumulativeItem.setText("Show cumulative graph");
    }

    /**
     * With the axis shown, keeps exactly the guide that matches the orientation: a bottom guide
     * for horizontal bars and a left guide for vertical ones, removing and detaching the other
     * first so its resize listener no longer follows the canvas. The interval is reset to getMax
     * on every call while shown. With the axis hidden, both guides are removed and detached.
     */
    private void updateAxisGuides() {
        if (getShowAxis().getValue()) {
            if (getOrientation().getValue() == Orientation.Horizontal) {
                if (bottomAxisGuide == null) {
                    if (leftAxisGuide != null) {
                        centerPanel.remove(leftAxisGuide.getNativeComponent());
                        leftAxisGuide.detach();
                        leftAxisGuide = null;
                    }

                    bottomAxisGuide = new BottomAxisGuide(canvas, interval);
                    centerPanel.add(bottomAxisGuide.getNativeComponent(), BorderLayout.PAGE_END);
                }

                interval.setMaximumExtent(getMax());
                interval.setExtent(getMax());
            } else {
                if (leftAxisGuide == null) {
                    if (bottomAxisGuide != null) {
                        centerPanel.remove(bottomAxisGuide.getNativeComponent());
                        bottomAxisGuide.detach();
                        bottomAxisGuide = null;
                    }
                    leftAxisGuide = new LeftAxisGuide(canvas, interval);
                    centerPanel.add(leftAxisGuide.getNativeComponent(), BorderLayout.LINE_START);
                }
                interval.setMaximumExtent(getMax());
                interval.setExtent(getMax());
            }
        } else {
            if (bottomAxisGuide != null) {
                centerPanel.remove(bottomAxisGuide.getNativeComponent());
                bottomAxisGuide.detach();
                bottomAxisGuide = null;
            }
            if (leftAxisGuide != null) {
                centerPanel.remove(leftAxisGuide.getNativeComponent());
                leftAxisGuide.detach();
                leftAxisGuide = null;
            }
        }
    }

    /**
     * A search changes which bins are drawn and therefore the canvas's preferred size, hence the
     * revalidation before the repaint.
     */
    @Override
    public void setSearch(String search) {
        super.setSearch(search);
        canvas.getNativeComponent().revalidate();
        canvas.repaint();
    }

    /**
     * Canvas size truncated to whole pixels.
     */
    public int getWidth() {
        return (int) canvas.getWidth();
    }

    public int getHeight() {
        return (int) canvas.getHeight();
    }

    /**
     * Horizontal axis under the bars: its transform maps the shared interval onto the canvas width
     * and is updated whenever the canvas is resized or shown, so tick positions stay aligned with
     * bar lengths.
     */
    private final class BottomAxisGuide extends SwingXNumberOneDScreenTransformAxisGuide {

        private final ComponentListener resizeListener;

        public BottomAxisGuide(final PlotCanvas canvas, BoundedInterval interval) {
            super();

            final SimpleOneDScreenTransform transform = new SimpleOneDScreenTransform(interval, (int) canvas.getWidth(), false, false);
            setCoordinateAxis(transform);
            resizeListener = new ComponentListener() {
                public void componentResized(ComponentEvent e) {
                    transform.setScreenSize((int) canvas.getWidth());
                }

                public void componentMoved(ComponentEvent e) {
                }

                public void componentShown(ComponentEvent e) {
                    transform.setScreenSize((int) canvas.getWidth());
                }

                public void componentHidden(ComponentEvent e) {
                }
            };
            canvas.getNativeComponent().addComponentListener(resizeListener);
        }

        /**
         * Must be called when the guide is discarded, as its listener is registered on the canvas,
         * which outlives it.
         */
        private void detach() {
            canvas.getNativeComponent().removeComponentListener(resizeListener);
        }

        /**
         * Keeps its current width and takes its height from the space the axis needs for the
         * canvas's current bounds.
         */
        public Dimension getPreferredSize() {
            return new Dimension(getWidth(), (int) computeSpace(getGraphics(), new Rectangle(0, 0, (int) canvas.getWidth(), (int) canvas.getHeight())));
        }
    }

    /**
     * Vertical counterpart of BottomAxisGuide: its transform maps the interval onto the canvas
     * height, created with the third argument set to true where the bottom guide passes false.
     */
    private final class LeftAxisGuide extends SwingYNumberOneDScreenTransformAxisGuide {

        private final ComponentListener resizeListener;

        public LeftAxisGuide(final PlotCanvas canvas, BoundedInterval interval) {
            super(Guide.Type.Left);

            final SimpleOneDScreenTransform transform = new SimpleOneDScreenTransform(interval, (int) canvas.getHeight(), true, false);
            setCoordinateAxis(transform);
            resizeListener = new ComponentListener() {
                public void componentResized(ComponentEvent e) {
                    transform.setScreenSize((int) canvas.getHeight());
                }

                public void componentMoved(ComponentEvent e) {
                }

                public void componentShown(ComponentEvent e) {
                    transform.setScreenSize((int) canvas.getHeight());
                }

                public void componentHidden(ComponentEvent e) {
                }
            };
            canvas.getNativeComponent().addComponentListener(resizeListener);
        }

        private void detach() {
            canvas.getNativeComponent().removeComponentListener(resizeListener);
        }

        /**
         * Takes its width from the space the axis needs and keeps its current height.
         */
        public Dimension getPreferredSize() {
            return new Dimension((int) computeSpace(getGraphics(), new Rectangle(0, 0, (int) canvas.getWidth(), (int) canvas.getHeight())), getHeight());
        }
    }

    /**
     * Enter and Escape are bound with WHEN_IN_FOCUSED_WINDOW, so they fire while the field's
     * window has focus, not only while the field itself does.
     */
    public class FilterField extends JTextField {

        public FilterField() {
            final InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            final ActionMap actionMap = getActionMap();

            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter-search");
            actionMap.put("enter-search", new EnterSearchAction());

            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-search");
            actionMap.put("cancel-search", new CancelSearchAction());
        }

        /**
         * Compares the bins from getBins with all bins currently on view, which are only the
         * active bins when filtered ones are hidden. Fewer matches become an exact filter, e.g. 3
         * of 10 bins filters to those 3; as many matches as bins, e.g. 10 of 10, clears the filter
         * with filterAll; a null or empty list leaves the filter unchanged. The header is reset in
         * every case.
         */
        final class EnterSearchAction extends AbstractAction {
            @Override
            public void actionPerformed(ActionEvent ev) {
                List<Bin> bins = getBins();
                final RandomAccessIterable<Bin> allBins;
                if (!getShowFiltered().getValue()) {
                    allBins = dimension.getActiveBins();
                } else {
                    allBins = dimension.getBins();
                }

                if (bins != null && bins.size() > 0) {
                    if (bins.size() < allBins.size()) {
                        dimension.filterExactIterable(bins);
                        final Bin selected = bins.get(0);
                    } else {
                        dimension.filterAll();
                    }
                }
                label.setVisible(true);
                filterField.setVisible(false);
                findButton.setVisible(true);
                cancelButton.setVisible(false);
                filterField.setText("");
                setSearch(null);
            }
        }

        /**
         * Same reset as the cancel button and the Escape key listener.
         */
        final class CancelSearchAction extends AbstractAction {
            @Override
            public void actionPerformed(ActionEvent ev) {
                label.setVisible(true);
                filterField.setVisible(false);
                findButton.setVisible(true);
                cancelButton.setVisible(false);
                filterField.setText("");
                setSearch(null);
            }
        }
    }

    /**
     * Adds the bar drawing layer and then the probing layer, which takes the component's rubber
     * band.
     */
    final class PlotCanvas extends SwingCanvas {

        public PlotCanvas() {
            addLayer(new FilterIDrawing(DefaultSwingCategoricalFilterComponent.this));
            addLayer(new ProbingLayer(DefaultSwingCategoricalFilterComponent.this.factory,
                    DefaultSwingCategoricalFilterComponent.this.getRubberBand(),
                    DefaultSwingCategoricalFilterComponent.this));
        }

        /**
         * Copies the native background into the color theme, then applies the theme's background
         * and foreground to the component, so the theme's background follows the look and feel;
         * nothing is changed when no theme is set.
         */
        @Override
        public void updateColorTheme() {
            super.updateColorTheme();

            ColorTheme colorTheme = DefaultSwingCategoricalFilterComponent.this.getColorTheme().getValue();
            if (colorTheme != null && getNativeComponent() != null) {
                final Color nativeColor = getNativeComponent().getBackground();
                colorTheme.setBackground(SwingFactory.getInstance().<Color>createRGBAColor(nativeColor.getRed(),
                        nativeColor.getGreen(), nativeColor.getBlue(), nativeColor.getAlpha()));
                getNativeComponent().setBackground((java.awt.Color) colorTheme.getBackground().getNativeColor());
                getNativeComponent().setForeground((java.awt.Color) colorTheme.getForeground().getNativeColor());
            }
        }
    }

    /**
     * Reports 130 pixels as the preferred viewport height and leaves the viewport width at -1.
     */
    private final class ScrollablePanel extends JPanel implements Scrollable {

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return new Dimension(-1, 130);
        }

        /**
         * One scroll step, unit or block, moves by the current minimum item size.
         */
        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return getMinItemSize().getValue();
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return getMinItemSize().getValue();
        }

        /**
         * Horizontal bars are stretched to the viewport width and scroll vertically; vertical bars
         * are stretched to its height and scroll horizontally.
         */
        @Override
        public boolean getScrollableTracksViewportWidth() {
            if (getOrientation().getValue() == Orientation.Horizontal) {
                return true;
            }
            return false;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            if (getOrientation().getValue() == Orientation.Vertical) {
                return true;
            }
            return false;
        }

        /**
         * The viewport extent along the tracked axis is kept, and computeIdealHeight, given the
         * other extent, decides the scrolled one. For example, horizontal in a 300x130 viewport
         * calls computeIdealHeight(130) and, if that returns 400, yields 300x400; vertical in the
         * same viewport calls computeIdealHeight(300) and yields that result by 130.
         */
        @Override
        public Dimension getPreferredSize() {
            final int width = getOrientation().getValue() == Orientation.Horizontal ? getParent().getWidth() : getParent().getHeight();
            final long idealHeight = DefaultSwingCategoricalFilterComponent.this.computeIdealHeight(getOrientation().getValue() == Orientation.Horizontal ? getParent().getHeight() : getParent().getWidth());
            if (getOrientation().getValue() == Orientation.Horizontal) {
                return new Dimension(width, (int) idealHeight);
            } else {
                return new Dimension((int) idealHeight, width);
            }
        }
    }
}
