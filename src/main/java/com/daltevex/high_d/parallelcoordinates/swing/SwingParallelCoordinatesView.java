/*
 * Keeps a layered pane in step with a parallel coordinates model: model events, hierarchy and
 * axis-order changes, axis changes, layout properties, resizes and showing changes all end in
 * refresh. refresh asks the layout engine for positions at the pane's current size, then places
 * one lines component per level and the header, slider and min/max fields of each shown axis. It
 * takes off the pane whatever the layout no longer shows, clears each level's cache and schedules
 * a redraw. All parts are made on first use and kept in maps keyed by their model, so later
 * layouts reuse them. setModel empties the maps, and the layout stays null until a model and a
 * positive size are both present.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingInteractiveComponent;
import com.daltevex.helper.SwingHelper;
import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.HierarchyEvent;
import com.daltevex.hierarchy.HierarchyListener;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.DummyAxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.AxisGroupView;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.swing.SwingAxisGroupView;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesListener;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesPopupMenu;
import com.daltevex.high_d.parallelcoordinates.layout.DefaultParallelCoordinatesLayoutEngine;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayoutEngine;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

/**
 * Swing parallel coordinates: a layered pane holding one {@link SwingParallelCoordinatesComponent}
 * per level of the layout on the default layer, the axes' headers, sliders and min/max fields on
 * the palette layer, and the licence notice on the modal layer. Subclasses choose the parts through
 * the create methods.
 */
public class SwingParallelCoordinatesView<Row, C> extends AbstractParallelCoordinatesView<JComponent, Color, Row, C> {

    /**
     * Wrapping the pane lets the platform-neutral canvas mouse listeners of the controller attach
     * to it.
     */
    private final SwingInteractiveComponent<JLayeredPane> nativeComponent = new SwingInteractiveComponent<JLayeredPane>(new ParallelCoordinatesLayeredPane());
    private ParallelCoordinatesModel<Color, Row, C> model;

    /**
     * Filled by getAxisComponents and emptied only by setModel; an axis that drops out of the
     * layout keeps its entry while its components leave the pane.
     */
    private final Map<AxisModel, SwingAxisComponents> axisComponents = new HashMap<AxisModel, SwingAxisComponents>();
    /**
     * Values may be null when createAxisGroupView gives none; the entry is kept so the view is not
     * asked for again.
     */
    private final Map<AxisGroupModel, AxisGroupView> axisGroupViews = new HashMap<AxisGroupModel, AxisGroupView>();
    /**
     * Keyed by level index; a component is never removed, only hidden when the layout has fewer
     * levels.
     */
    private final Map<Integer, SwingParallelCoordinatesComponent<Row, C>> components = new HashMap<Integer, SwingParallelCoordinatesComponent<Row, C>>();
    /**
     * The groups this view has put its order listener on, so setModel can take it off again.
     */
    private final Set<AxisGroupModel> observedGroups = new HashSet<AxisGroupModel>();

    private final ParallelCoordinatesLayoutEngine layoutEngine = new DefaultParallelCoordinatesLayoutEngine(this);
    /**
     * Null until runLayout has run with a model and a non-empty pane; setModel sets it back to
     * null.
     */
    private ParallelCoordinatesLayout layout;
    private SwingAxisView dummyAxisView;

    private boolean selectionMode = true;
    /**
     * Both heights are measured in the pane's updateUI, not by the layout.
     */
    private int headerAxisMaximumHeight;
    private int headerAxisGroupMaximumHeight;

    private JLabel unregisteredLabel;

    private final ParallelCoordinatesListener listener = new ParallelCoordinatesListener() {
        @Override
        public void pararallelCoordinatesChanged() {
            refresh();
        }
    };

    private final AxisListener axisListener = new AxisListener() {
        @Override
        public void axisChanged() {
            refresh();
        }
    };

    /**
     * Any change to the order of a group's axes lays out again; the listener is added per group in
     * runLayout.
     */
    private final OrderListener<AxisModel<Row, C>> orderListener = OrderListener.onAnyChange(() -> refresh());

    /**
     * Every kind of hierarchy event leads to the same full refresh.
     */
    private final HierarchyListener<AxisGroupModel<Row, C>> hierarchyListener = new HierarchyListener<AxisGroupModel<Row, C>>() {
        @Override
        public void hierarchyNodeInserted(HierarchyEvent<AxisGroupModel<Row, C>> event) {
            refresh();
        }

        @Override
        public void hierarchyNodeChanged(HierarchyEvent<AxisGroupModel<Row, C>> event) {
            refresh();
        }

        @Override
        public void hierarchyNodeRemoved(HierarchyEvent<AxisGroupModel<Row, C>> event) {
            refresh();
        }

        @Override
        public void hierarchyStructureChanged(HierarchyEvent<AxisGroupModel<Row, C>> event) {
            refresh();
        }
    };

    /**
     * Layout-related properties lay out again; every property change rebuilds the lines' layers.
     */
    private final PropertiesListener<PropertyType> propertiesListener = new PropertiesListener<PropertyType>() {
        @Override
        public void propertyChanged(PropertyType name, PropertyEvent event) {
            // updateUI on the pane takes the new theme's background and measures the header
            // heights again.
            if (name == PropertyType.ColorTheme) {
                getNativeComponent().updateUI();
            }
            if (name == PropertyType.ShowTiming) {
                // Passed on to each level's canvas so the existing ones follow the property.
                for (SwingParallelCoordinatesComponent<Row, C> component : components.values()) {
                    component.setShowTiming(isShowTiming());
                }
            }
            // Only these three change positions, so only they re-run the layout.
            if (name == PropertyType.Alignment || name == PropertyType.Geometry || name == PropertyType.ColumnSize) {
                refresh();
            }
            createOverplots();
            // The pane itself paints the background and rubber band, which the level components do
            // not cover.
            getNativeComponent().repaint();
        }
    };

    public SwingParallelCoordinatesView() {
        super(SwingFactory.getInstance());

        final JLayeredPane pane = nativeComponent.getNativeComponent();
        // Opaque because paintComponent fills every pixel with the background.
        pane.setOpaque(true);
        // Measures the header heights and takes the theme's background
        pane.updateUI();

        // runLayout gives up while the pane has no size, so the first resize or show is what
        // actually lays it out.
        pane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                refresh();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                refresh();
            }
        });
        pane.addHierarchyListener(new java.awt.event.HierarchyListener() {
            @Override
            public void hierarchyChanged(java.awt.event.HierarchyEvent e) {
                // Fires when an ancestor is shown or hidden; the level components ignore updates
                // while not showing, so they need this one.
                if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0) {
                    refresh();
                }
            }
        });
        // The rubber band is drawn in the pane's paint, so each change of it needs a repaint.
        getRubberBand().getRubberBand().addSingleSelectionListener(new SingleSelectionListener<Rectangle2D>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<Rectangle2D> event) {
                pane.repaint();
            }
        });
        properties.addPropertiesListener(propertiesListener);

        // No licence model yet: the unregistered notice shows until one is set
        setLicenseModel(null);
    }

    public SwingParallelCoordinatesView(ParallelCoordinatesModel model) {
        this();
        // setModel after this() so the listeners and pane it relies on exist.
        setModel(model);
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
        nativeComponent.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        nativeComponent.addMouseMotionListener(l);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener l) {
        nativeComponent.removeMouseListener(l);
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        nativeComponent.removeMouseMotionListener(l);
    }

    @Override
    public ParallelCoordinatesModel<Color, Row, C> getModel() {
        return model;
    }

    /**
     * Moves the listeners from the old model to the new one and drops the parts made for the old
     * one; the next layout makes those of the new one.
     */
    @Override
    public void setModel(ParallelCoordinatesModel model) {
        // Detaches from the old model: its own listener, the hierarchy listener, the order
        // listener of each observed group and the axis listener of each axis that got components.
        if (this.model != null) {
            this.model.removeParallelCoordinateListener(listener);
            this.model.getAxisHierarchy().getAxisGroupHierarchy().removeHierarchyListener(hierarchyListener);
            for (AxisGroupModel group : observedGroups) {
                group.getAxisOrder().removeOrderListener(orderListener);
            }
            for (AxisModel axisModel : axisComponents.keySet()) {
                axisModel.removeAxisListener(axisListener);
            }
        }
        this.model = model;

        final JLayeredPane pane = nativeComponent.getNativeComponent();
        // All axis parts leave the pane whether shown or not; the maps are cleared next so new
        // ones are made for the new model.
        for (SwingAxisComponents components : axisComponents.values()) {
            pane.remove(components.getLabel());
            pane.remove(components.getMinLabel());
            pane.remove(components.getMaxLabel());
            pane.remove(components.getAxisView().getNativeComponent());
        }
        axisComponents.clear();
        for (AxisGroupView groupView : axisGroupViews.values()) {
            pane.remove((Component) groupView.getNativeComponent());
        }
        axisGroupViews.clear();
        observedGroups.clear();
        // Level components are kept and only given the new model, which may be null.
        for (SwingParallelCoordinatesComponent<Row, C> component : components.values()) {
            component.setModel(model);
        }
        // A null layout tells the controller (which checks getParallelCoordinatesLayout) not to
        // start a drag until the next layout.
        layout = null;

        if (model != null) {
            model.addParallelCoordinatesListener(listener);
            model.getAxisHierarchy().getAxisGroupHierarchy().addHierarchyListener(hierarchyListener);
        }
        refresh();
    }

    /**
     * Lays out again and redraws the lines. Skipped while the pane has no size; the resize and
     * show listeners call it again.
     */
    protected void refresh() {
        // When runLayout returns early the components still get their caches cleared and an update
        // scheduled, with their old bounds.
        runLayout();
        for (SwingParallelCoordinatesComponent<Row, C> component : components.values()) {
            // Cache first, so the scheduled update draws from the current model; scheduleUpdate
            // does nothing for a hidden component.
            component.clearCache();
            component.scheduleUpdate();
        }
        getNativeComponent().repaint();
    }

    /**
     * Rebuilds the overplots without laying out again or clearing the caches.
     */
    private void createOverplots() {
        for (SwingParallelCoordinatesComponent<Row, C> component : components.values()) {
            component.createOverplots();
            component.scheduleUpdate();
        }
    }

    private void runLayout() {
        final JLayeredPane pane = nativeComponent.getNativeComponent();
        // An early return keeps the previous layout, not null.
        if (model == null || pane.getWidth() <= 0 || pane.getHeight() <= 0) {
            return;
        }
        final SwingAxisView axisView = getDummyAxisView();
        // The dummy axis view, which has no model, gives the slider width and the track gaps every
        // axis shares.
        layout = layoutEngine.doLayout(axisView.getPreferredWidth(), axisView.getBeforeTrackGap(), axisView.getAfterTrackGap());

        // The lines of each level
        for (int l = 0; l < layout.getLevelCount(); l++) {
            final Rectangle2D bounds = layout.getLevelBounds(l);
            // The casts truncate, so a bound of 10.7 becomes 10.
            getComponent(l).getNativeComponent().setBounds((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight());
        }
        for (Map.Entry<Integer, SwingParallelCoordinatesComponent<Row, C>> entry : components.entrySet()) {
            // Components for levels beyond the count are hidden, not removed: with three
            // components and two levels, level 2 is hidden and reappears if a third level returns.
            entry.getValue().getNativeComponent().setVisible(entry.getKey() < layout.getLevelCount());
        }

        // The headers, sliders and fields of the axes shown; those of the others leave the pane
        final Set<AxisModel> shown = new LinkedHashSet<AxisModel>();
        final Set<AxisGroupModel> shownGroups = new HashSet<AxisGroupModel>();
        for (int l = 0; l < layout.getLevelCount(); l++) {
            for (AxisGroupModel group : layout.getAxisGroups(l)) {
                // Set.add is true only the first time, so each group gets the order listener once
                // however often the layout runs.
                if (observedGroups.add(group)) {
                    group.getAxisOrder().addOrderListener(orderListener);
                }
                final AxisGroupView groupView = getAxisGroupView(group);
                final Rectangle2D groupBounds = layout.getHeaderBounds(group);
                // No header for the root, which has no group view, nor when the layout gives the
                // group no header bounds.
                if (groupView != null && groupBounds != null) {
                    final Component c = (Component) groupView.getNativeComponent();
                    add(c, JLayeredPane.PALETTE_LAYER);
                    c.setBounds(toRectangle(groupBounds));
                    shownGroups.add(group);
                }
                for (Object o : group.getAxisOrder()) {
                    // The axis order is iterated raw, hence the cast.
                    final AxisModel axisModel = (AxisModel) o;
                    final Rectangle2D header = layout.getHeaderBounds(group, axisModel);
                    final Rectangle2D slider = layout.getSliderBounds(group, axisModel);
                    // An axis not shown in its group gets nothing placed; the loop below takes its
                    // parts off the pane.
                    if (header == null || slider == null) {
                        continue;
                    }
                    final SwingAxisComponents components = getAxisComponents(axisModel);
                    shown.add(axisModel);
                    add(components.getLabel(), JLayeredPane.PALETTE_LAYER);
                    components.getLabel().setBounds(toRectangle(header));
                    final JComponent view = components.getAxisView().getNativeComponent();
                    add(view, JLayeredPane.PALETTE_LAYER);
                    view.setBounds(toRectangle(slider));

                    // The maximum beside the slider's top handle, the minimum beside its bottom one
                    final int x = (int) slider.getMaxX();
                    final Dimension max = components.getMaxLabel().getPreferredSize();
                    final Dimension min = components.getMinLabel().getPreferredSize();
                    // The two fields are placed only when both have a positive preferred height.
                    if (max.height > 0 && min.height > 0) {
                        add(components.getMaxLabel(), JLayeredPane.PALETTE_LAYER);
                        components.getMaxLabel().setBounds(x, (int) slider.getY(), max.width, max.height);
                        add(components.getMinLabel(), JLayeredPane.PALETTE_LAYER);
                        components.getMinLabel().setBounds(x, (int) slider.getMaxY() - min.height, min.width, min.height);
                    }
                }
            }
        }
        // Container.remove does nothing for a component that is not a child, so parts never added
        // are passed over.
        for (Map.Entry<AxisModel, SwingAxisComponents> entry : axisComponents.entrySet()) {
            if (!shown.contains(entry.getKey())) {
                pane.remove(entry.getValue().getLabel());
                pane.remove(entry.getValue().getMinLabel());
                pane.remove(entry.getValue().getMaxLabel());
                pane.remove(entry.getValue().getAxisView().getNativeComponent());
            }
        }
        for (Map.Entry<AxisGroupModel, AxisGroupView> entry : axisGroupViews.entrySet()) {
            // Null entries are the groups given no view and are skipped.
            if (entry.getValue() != null && !shownGroups.contains(entry.getKey())) {
                pane.remove((Component) entry.getValue().getNativeComponent());
            }
        }
        // revalidate leads to the pane's doLayout, which centres the licence notice again.
        pane.revalidate();
    }

    private void add(Component component, Integer layer) {
        // Adding a component that is already a child would first remove and reinsert it, changing
        // its order within the layer; the check keeps it in place.
        if (component.getParent() != nativeComponent.getNativeComponent()) {
            nativeComponent.getNativeComponent().add(component, layer);
        }
    }

    private static Rectangle toRectangle(Rectangle2D r) {
        // Each coordinate is truncated toward zero by the int casts.
        return new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
    }

    private SwingParallelCoordinatesComponent<Row, C> getComponent(int level) {
        SwingParallelCoordinatesComponent<Row, C> component = components.get(level);
        if (component == null) {
            // Made on first use of a level and put on the default layer, below the axis parts on
            // the palette layer.
            component = new SwingParallelCoordinatesComponent<Row, C>(this, level);
            // Takes the current timing setting and model, since property and model changes only
            // reach components already in the map.
            component.setShowTiming(isShowTiming());
            component.setModel(model);
            components.put(level, component);
            nativeComponent.getNativeComponent().add(component.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);
        }
        return component;
    }

    /**
     * The header, slider and min/max fields of an axis, made on first use. The axis controller
     * and the header's mouse listener come from the create methods, which may give none.
     */
    protected SwingAxisComponents getAxisComponents(AxisModel axisModel) {
        SwingAxisComponents components = axisComponents.get(axisModel);
        if (components == null) {
            // The header view is assigned to a JButton, so it serves as the axis's clickable
            // header.
            final JButton label = createAxisHeaderView(axisModel);
            components = new SwingAxisComponents(label);
            final SwingAxisView axisView = createAxisView(axisModel);
            components.setAxisView(axisView);
            axisComponents.put(axisModel, components);
            // Any change of this axis lays out again; setModel removes the listener using the keys
            // of this map.
            axisModel.addAxisListener(axisListener);

            // Its result is not kept here.
            createAxisController(label, axisView);
            final MouseListener mouseListener = createAxisMouseListener(label);
            // A subclass may return null to leave the header without this listener.
            if (mouseListener != null) {
                label.addMouseListener(mouseListener);
            }
        }
        return components;
    }

    protected SwingAxisView createAxisView(AxisModel axisModel) {
        return new SwingAxisView(axisModel);
    }

    protected AxisHeaderView createAxisHeaderView(AxisModel axisModel) {
        return new AxisHeaderView(axisModel);
    }

    /**
     * The axis is dragged by its header, and its values show in bubbles.
     */
    protected PopupAxisController createAxisController(JButton label, SwingAxisView axisView) {
        return new PopupAxisController(axisView, label, this);
    }

    /**
     * On the popup trigger the header's axis is taken as the selected one (unless it already is)
     * and the axis menu opens.
     */
    protected MouseListener createAxisMouseListener(final JButton label) {
        return new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Checked on both press and release because platforms differ in which of them is
                // the popup trigger.
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                if (e.isPopupTrigger() && model != null) {
                    // Finds the axis of this header by comparing label identity across all the
                    // axis components.
                    for (Map.Entry<AxisModel, SwingAxisComponents> entry : axisComponents.entrySet()) {
                        if (entry.getValue().getLabel() == label) {
                            final AxisModel axisModel = entry.getKey();
                            // An already selected axis leaves the selection as it is, so the menu
                            // acts on every selected axis; otherwise the others are deselected
                            // first.
                            if (!(Boolean) axisModel.getButtonModel().getValue()) {
                                for (AxisModel selected : model.getSelectedAxis()) {
                                    selected.getButtonModel().setValue(false);
                                }
                                axisModel.getButtonModel().setValue(true);
                            }
                        }
                    }
                    // The menu opens at the click position, relative to the header.
                    new ParallelCoordinatesPopupMenu<Row, C>(model, SwingParallelCoordinatesView.this).show(label, e.getX(), e.getY());
                }
            }
        };
    }

    /**
     * A header for a group below the root; the root has none.
     */
    protected SwingAxisGroupView createAxisGroupView(AxisGroupModel axisGroup) {
        // A subclass may return null; getAxisGroupViews callers and the header height measurement
        // both allow for that.
        return new SwingAxisGroupView(axisGroup);
    }

    /**
     * An axis view that gives the slider's width and gaps to the layout.
     */
    protected SwingAxisView createDummyAxisView() {
        // Made without an axis model; only its width and gaps are read.
        return new SwingAxisView();
    }

    private SwingAxisView getDummyAxisView() {
        if (dummyAxisView == null) {
            dummyAxisView = createDummyAxisView();
        }
        return dummyAxisView;
    }

    @Override
    public AxisGroupView getAxisGroupView(AxisGroupModel axisGroupModel) {
        // Null for the root and without a model; neither case is stored in the map.
        if (model == null || axisGroupModel == model.getAxisHierarchy().getAxisGroupHierarchy().getRoot()) {
            return null;
        }
        // containsKey rather than a null check, so a null view from createAxisGroupView is stored
        // and not created again.
        if (!axisGroupViews.containsKey(axisGroupModel)) {
            axisGroupViews.put(axisGroupModel, createAxisGroupView(axisGroupModel));
        }
        return axisGroupViews.get(axisGroupModel);
    }

    @Override
    public AxisView getAxisView(AxisModel axisModel) {
        // Makes the axis's parts if they do not exist yet; they reach the pane only at the next
        // layout that shows the axis.
        return getAxisComponents(axisModel).getAxisView();
    }

    public JComponent getMinimumLabel(AxisModel axisModel) {
        return getAxisComponents(axisModel).getMinLabel();
    }

    public JComponent getMaximumLabel(AxisModel axisModel) {
        return getAxisComponents(axisModel).getMaxLabel();
    }

    @Override
    public ParallelCoordinatesLayout getParallelCoordinatesLayout() {
        return layout;
    }

    /**
     * Needs a layout: the view must have been laid out at a size.
     */
    @Override
    public int getAxisX(AxisGroupModel axisGroupModel, AxisModel axisModel) {
        // The track is zero wide, so its x is the axis's position, truncated to an int.
        return (int) layout.getTrackBounds(axisGroupModel, axisModel).getX();
    }

    /**
     * The closest row of the level under the point, in that level's coordinates.
     */
    @Override
    public Row getClosestRow(int x, int y) {
        // Levels are tried in order and the first whose bounds hold the point answers; a level at
        // y 200 turns the point (50, 260) into (50, 60).
        if (layout != null) {
            for (int l = 0; l < layout.getLevelCount(); l++) {
                final Rectangle b = getComponent(l).getNativeComponent().getBounds();
                if (b.contains(x, y)) {
                    return getComponent(l).getClosestRow(x - b.x, y - b.y);
                }
            }
        }
        return null;
    }

    /**
     * The rows crossing the rectangle in every level it overlaps, each once.
     */
    @Override
    public Collection<Row> getRows(Rectangle2D rect) {
        // The linked set drops a row found in two levels and keeps the rows in level order.
        final Set<Row> rows = new LinkedHashSet<Row>();
        if (layout != null) {
            for (int l = 0; l < layout.getLevelCount(); l++) {
                final Rectangle b = getComponent(l).getNativeComponent().getBounds();
                if (b.intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())) {
                    // The rectangle is moved into the level's coordinates, keeping its size.
                    final List<Row> found = getComponent(l).getRows(new Rectangle2D.Double(rect.getX() - b.x, rect.getY() - b.y, rect.getWidth(), rect.getHeight()));
                    rows.addAll(found);
                }
            }
        }
        return rows;
    }

    @Override
    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        // Only stored here.
        this.selectionMode = selectionMode;
    }

    @Override
    public int getWidth() {
        return nativeComponent.getNativeComponent().getWidth();
    }

    @Override
    public int getHeight() {
        return nativeComponent.getNativeComponent().getHeight();
    }

    @Override
    public boolean isShowTiming() {
        return (Boolean) properties.getValue(PropertyType.ShowTiming);
    }

    @Override
    public void setShowTiming(boolean showTiming) {
        // Setting the property reaches propertiesListener, which passes the value on to every
        // level's canvas.
        properties.getProperty(PropertyType.ShowTiming).setValue(showTiming);
    }

    /**
     * Shows the unregistered notice unless the licence verifies as valid.
     */
    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        final JLayeredPane pane = nativeComponent.getNativeComponent();
        // The old notice is removed first, so at most one is ever on the pane.
        if (unregisteredLabel != null) {
            pane.remove(unregisteredLabel);
            unregisteredLabel = null;
        }
        if (licenseModel == null || licenseModel.verify() != LicenseModel.State.Valid) {
            // Without a model the text is fixed; otherwise it is the text of the state verify
            // returns.
            unregisteredLabel = new JLabel(licenseModel == null ? "Unregistered version" : licenseModel.verify().toString(), SwingConstants.CENTER);
            unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32f));
            // Grey with alpha 96 out of 255, so the content shows through.
            unregisteredLabel.setForeground(new Color(128, 128, 128, 96));
            // The modal layer lies above the palette layer of the axis parts; index 0 puts it in
            // front within its layer.
            pane.add(unregisteredLabel, JLayeredPane.MODAL_LAYER, 0);
            SwingHelper.centerBottom(pane, unregisteredLabel);
        }
    }

    @Override
    public void startDragging(AxisView source) {
        super.startDragging(source);
        // Each drag step is followed by a full layout so the axes move with the pointer.
        refresh();
    }

    @Override
    public void dragAxisTo(AxisView source, int shift) {
        super.dragAxisTo(source, shift);
        refresh();
    }

    @Override
    public void stopDragging(AxisView source) {
        super.stopDragging(source);
        refresh();
    }

    @Override
    public void waitUntilReady() {
        // Each Swing component returns at once, so this does not block.
        for (SwingParallelCoordinatesComponent<Row, C> component : components.values()) {
            component.waitUntilReady();
        }
    }

    @Override
    public int getHeaderAxisGroupMaximumHeight() {
        return headerAxisGroupMaximumHeight;
    }

    @Override
    public int getHeaderAxisMaximumHeight() {
        return headerAxisMaximumHeight;
    }

    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        // The overplots are rebuilt right after the swap, since which lines get drawn depends on
        // this property.
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
        createOverplots();
    }

    @Override
    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        properties.replaceProperty(PropertyType.Rendering, rendering);
        createOverplots();
    }

    @Override
    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        // Only paint reads this property, so a repaint is enough.
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing);
        getNativeComponent().repaint();
    }

    private class ParallelCoordinatesLayeredPane extends JLayeredPane {

        @Override
        public void updateUI() {
            // The theme comes from the enclosing view; the headers made below are throwaway ones
            // used only for measuring.
            super.updateUI();
            // The theme's background; the header heights of the current look
            setBackground(getColorTheme().getValue().getBackground().getNativeColor());
            // A header for a dummy axis named with one letter gives the height of a one-line
            // header in the current look.
            headerAxisMaximumHeight = createAxisHeaderView(new DummyAxisModel("T")).getPreferredSize().height;
            final SwingAxisGroupView groupView = createAxisGroupView(new DefaultAxisGroupModel<Row, C>("T"));
            // Zero when createAxisGroupView gives no group view.
            headerAxisGroupMaximumHeight = groupView != null ? groupView.getNativeComponent().getPreferredSize().height : 0;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Fills the whole pane with the theme's background instead of the look's default
            // painting.
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        @Override
        public void paint(Graphics g) {
            final Graphics2D g2 = (Graphics2D) g;
            // Set before super.paint so the graphics copies handed to the children carry the hint
            // too.
            if (getAntialiasing().getValue()) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            super.paint(g);

            // The rubber band over everything
            final Rectangle2D band = getRubberBand().getRubberBandScreen();
            if (band != null) {
                // White on dark themes and black otherwise, so the band contrasts with the
                // background.
                g2.setColor(getColorTheme().getValue().isDark() ? Color.white : Color.black);
                // Dash pattern of 10 pixels on, 2 off, 2 on, 2 off.
                g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{10, 2, 2, 2}, 0f));
                g2.drawRect((int) band.getX(), (int) band.getY(), (int) band.getWidth(), (int) band.getHeight());
            }
        }

        @Override
        public void doLayout() {
            super.doLayout();
            if (unregisteredLabel != null) {
                SwingHelper.centerBottom(this, unregisteredLabel);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            // A zero minimum lets parent layouts shrink the pane to nothing; runLayout then skips
            // it.
            return new Dimension(0, 0);
        }

        /**
         * One column per axis of the widest level, 400 pixels high.
         */
        @Override
        public Dimension getPreferredSize() {
            // Levels of 3 + 2 axes and of 4 axes give 5 columns; at a column size of 80 that is
            // 400 wide.
            int axes = 0;
            if (model != null) {
                final Hierarchy<AxisGroupModel> hierarchy = (Hierarchy) model.getAxisHierarchy().getAxisGroupHierarchy();
                // The levels as the layout engine forms them
                for (List<AxisGroupModel> level : DefaultParallelCoordinatesLayoutEngine.levels(hierarchy)) {
                    int levelAxes = 0;
                    for (AxisGroupModel group : level) {
                        levelAxes += group.getAxisOrder().size();
                    }
                    axes = Math.max(axes, levelAxes);
                }
            }
            // Math.max(1, ...) keeps one column when there is no model or no axes.
            return new Dimension(Math.max(1, axes) * getColumnSize().getValue(), 400);
        }

        @Override
        public Dimension getMaximumSize() {
            // Unbounded so layouts such as OverlayLayout stretch the pane to the space they have.
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }
}
