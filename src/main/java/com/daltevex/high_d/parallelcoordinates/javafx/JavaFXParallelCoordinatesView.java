/*
 * Shows a parallel-coordinates plot in an absolutely positioned JavaFX container. setModel
 * subscribes to the model, its axis-group hierarchy and the root axis order, and builds a header
 * button and an axis view for each axis. runLayout is driven by the container's layout callback
 * and by refresh and reset. It asks the layout engine for rectangles, then places one plot
 * component per level and each axis's label and slider. Axis, hierarchy, order and geometry
 * changes lead to refresh, a model change leads to reset, and rendering, filter and antialiasing
 * settings only rebuild overplots. Hit testing shifts view coordinates into the local space of
 * each level component.
 */
package com.daltevex.high_d.parallelcoordinates.javafx;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPRectangle;
import com.daltevex.crossplatform.Layout;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXAbsoluteContainer;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.HierarchyEvent;
import com.daltevex.hierarchy.HierarchyListener;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.AxisGroupView;
import com.daltevex.high_d.axis.javafx.JavaFXAxisView;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesComponent;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesListener;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.high_d.parallelcoordinates.layout.DefaultParallelCoordinatesLayoutEngine;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayoutEngine;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.order.VisibleOrder;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class JavaFXParallelCoordinatesView<Row, C> extends AbstractParallelCoordinatesView<Node, Color, Row, C> {
	/**
	 * Holds every child node: the level plot components, the axis labels and the axis views. Each
	 * is placed by setBounds, and resizing the container calls runLayout through its layout
	 * callback.
	 */
	private final JavaFXAbsoluteContainer nativeComponent;
	/**
	 * Stays null until setModel is given a model; while it is null, runLayout and reset do
	 * nothing.
	 */
	private ParallelCoordinatesModel<Color, Row, C> model;

	/**
	 * Filled lazily by getAxisComponents. Each key has axisListener registered on it, and setModel
	 * removes that listener before clearing the map.
	 */
	private final Map<AxisModel, JavaFXAxisComponents> axisComponents = new HashMap<AxisModel, JavaFXAxisComponents>();
	private final Map<AxisGroupModel, AxisGroupView> axisGroupViews = new HashMap<AxisGroupModel, AxisGroupView>();
	/**
	 * Keyed by the level index from the layout; entries are created on demand by
	 * getParallelCoordinatesComponent and dropped in setModel.
	 */
	private final Map<Integer, ParallelCoordinatesComponent<Node, Color, Row, C>> parallelCoordinatesComponents = new HashMap<Integer, ParallelCoordinatesComponent<Node, Color, Row, C>>();
	private AxisView draggedAxisView;
	private int draggedLocation;
	private boolean isSelectionMode = true;
	private int headerMaximumHeight = 24;
	/**
	 * Receives this view. Its doLayout result is the only value ever assigned to layout.
	 */
	private final ParallelCoordinatesLayoutEngine layoutEngine = new DefaultParallelCoordinatesLayoutEngine(this);

	/**
	 * Null until runLayout first runs with a model and a positive size; getClosestRow and getRows
	 * return null until then.
	 */
	private ParallelCoordinatesLayout layout;

	/**
	 * A geometry change needs a full refresh because it moves bounds. Every property change,
	 * geometry included, also rebuilds the overplots.
	 */
	private final PropertiesListener<PropertyType> propertiesListener = new PropertiesListener<PropertyType>() {
		@Override
		public void propertyChanged(PropertyType name, PropertyEvent event) {
			if (name == PropertyType.Geometry) {
				refresh();
			}

			createOverPlots();
		}
	};

	/**
	 * A change to the model as a whole resets each level component instead of only clearing its
	 * cache, as refresh does.
	 */
	private final ParallelCoordinatesListener listener = new ParallelCoordinatesListener() {
		@Override
		public void pararallelCoordinatesChanged() {
			reset();
		}
	};

	private final AxisListener axisListener = new AxisListener() {
		@Override
		public void axisChanged() {
			refresh();
		}
	};

	/**
	 * Each kind of hierarchy event, whether insert, change, removal or restructure, ends in the
	 * same refresh.
	 */
	private final HierarchyListener axisGroupHierarchyListener = new HierarchyListener() {
		public void hierarchyNodeInserted(HierarchyEvent e) {
			update(e);
		}

		public void hierarchyNodeChanged(HierarchyEvent e) {
			update(e);
		}

		public void hierarchyNodeRemoved(HierarchyEvent e) {
			update(e);
		}

		public void hierarchyStructureChanged(HierarchyEvent e) {
			update(e);
		}

		private void update(HierarchyEvent e) {
			refresh();
		}
	};

	/**
	 * Registered only on the root group's axis order in setModel; every callback ends in refresh.
	 */
	private final OrderListener orderListener = new OrderListener<AxisModel<Row, C>>() {

		public void orderChanged(OrderEvent e) {
			refresh();
		}

		public void orderVisibility(OrderEvent<AxisModel<Row, C>> e) {
			if (!((VisibleOrder) e.getModel()).isVisible(e)) {
				for (AxisModel model : e.getAffected()) {
				}
			}

			refresh();
		}

		public void orderAdded(OrderEvent e) {
			refresh();
		}

		public void orderRemoved(OrderEvent<AxisModel<Row, C>> e) {
			for (AxisModel model : e.getAffected()) {
			}

			refresh();
		}
	};

	public JavaFXParallelCoordinatesView() {
		super((CPColorFactory) JavaFXFactory.getInstance());
		// The width and height passed in are not used; runLayout reads the size from the container
		// again.
		nativeComponent = new JavaFXAbsoluteContainer(new Layout() {
			public void layout(final AbsoluteCPContainer container, final int width, final int height) {
				runLayout();
			}
		});
		// Registered once for the life of the view. It is never removed, unlike the model
		// listeners.
		properties.addPropertiesListener(propertiesListener);
	}

	public void setStyleClass(String... styleClasses) {
		AbstractJavaFXComponent.setStyleClass(this, styleClasses);
	}

	@Override
	public void addMouseListener(CPCanvas.MouseListener l) {
		nativeComponent.addMouseListener(l);
	}

	@Override
	public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
		nativeComponent.addMouseMotionListener(l);
	}

	public void removeMouseListener(CPCanvas.MouseListener l) {
		nativeComponent.removeMouseListener(l);
	}

	public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
		nativeComponent.removeMouseMotionListener(l);
	}

	private void repaint() {
	}

	/**
	 * Layout runs first, so that components already sit at their new bounds before their caches
	 * are cleared and a redraw is scheduled.
	 */
	private void refresh() {
		runLayout();
		for (ParallelCoordinatesComponent parallelCoordinatesComponent : parallelCoordinatesComponents.values()) {
			parallelCoordinatesComponent.clearCache();
			parallelCoordinatesComponent.scheduleUpdate();
		}
		repaint();
	}

	/**
	 * Does nothing without a model. Otherwise it calls reset on each component in place of
	 * refresh's clearCache.
	 */
	private void reset() {
		if (model != null) {
			runLayout();
			for (ParallelCoordinatesComponent parallelCoordinatesComponent : parallelCoordinatesComponents.values()) {
				parallelCoordinatesComponent.reset();
				parallelCoordinatesComponent.scheduleUpdate();
			}
			repaint();
		}
	}


	/**
	 * setModel finishes with refresh, so a view built this way lays out as soon as the container
	 * has a size.
	 */
	public JavaFXParallelCoordinatesView(ParallelCoordinatesModel model) {
		this();
		setModel(model);
	}

	public Node getNativeComponent() {
		return nativeComponent.getNativeComponent();
	}

	public int getWidth() {
		return (int) nativeComponent.getWidth();
	}

	public int getHeight() {
		return (int) nativeComponent.getHeight();
	}

	public boolean isShowTiming() {
		// Unboxes the property value, so the ShowTiming property must hold a non-null Boolean.
		return (Boolean) properties.getProperty(PropertyType.ShowTiming).getValue();
	}

	public void setShowTiming(boolean showTiming) {
		properties.getProperty(PropertyType.ShowTiming).setValue(showTiming);
		repaint();
	}

	@Override
	public void setLicenseModel(LicenseModel licenseModel) {
		// The notice is shown inside the container's native node, which this cast requires to be a
		// Pane.
		JavaFXLicenseNotice.show((Pane) nativeComponent.getNativeComponent(), licenseModel);
	}


	public ParallelCoordinatesLayout getParallelCoordinatesLayout() {
		return layout;
	}

	public com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel getModel() {
		return model;
	}

	/**
	 * Steps run in order: unsubscribe from the old model, detach and forget all its nodes,
	 * subscribe to the new one, prebuild its axis components, then refresh. Passing null leaves
	 * the view empty.
	 */
	public void setModel(com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel model) {
		if (this.model != null) {
			this.model.removeParallelCoordinateListener(listener);
			Hierarchy<AxisGroupModel<Row, C>> groupHierarchy = this.model.getAxisHierarchy().getAxisGroupHierarchy();
			groupHierarchy.removeHierarchyListener(axisGroupHierarchyListener);
			groupHierarchy.getRoot().getAxisOrder().removeOrderListener(orderListener);
		}
		this.model = model;

		// clean up
		for (Map.Entry<AxisModel, JavaFXAxisComponents> entry : this.axisComponents.entrySet()) {
			entry.getKey().removeAxisListener(axisListener);
			detach((Node) entry.getValue().getLabel().getNativeComponent());
			detach((Node) entry.getValue().getAxisView().getNativeComponent());
		}
		this.axisComponents.clear();
		for (final ParallelCoordinatesComponent component : parallelCoordinatesComponents.values()) {
			// The component is cut off from the model before its node leaves the scene graph.
			component.setModel(null);
			detach((Node) component.getNativeComponent());
		}
		parallelCoordinatesComponents.clear();

		if (this.model != null) {
			model.addParallelCoordinatesListener(listener);
			Hierarchy<AxisGroupModel<Row, C>> groupHierarchy = this.model.getAxisHierarchy().getAxisGroupHierarchy();
			groupHierarchy.addHierarchyListener(axisGroupHierarchyListener);
			groupHierarchy.getRoot().getAxisOrder().addOrderListener(orderListener);

			// Walks every group breadth-first and creates components for each axis in its order.
			// They are attached to the container only later, by getLabel and getAndInstallAxisView
			// during layout.
			for (AxisGroupModel<Row, C> groupModel : groupHierarchy.breadthFirstIterator()) {
				for (AxisModel<Row, C> axisModel : groupModel.getAxisOrder()) {
					getAxisComponents(axisModel);
				}
			}
		}

		// Also runs when model is null; runLayout then returns at once and the component map is
		// already empty.
		refresh();
	}

	/**
	 * Removes the node only when its parent is a Pane; a node with no parent, or with another kind
	 * of parent, is left alone.
	 */
	private static void detach(Node node) {
		if (node != null && node.getParent() instanceof Pane) {
			((Pane) node.getParent()).getChildren().remove(node);
		}
	}

	/**
	 * Nothing is computed while no model is set or the container has no area, so layout stays at
	 * its previous value, or null before the first sized pass.
	 */
	public void runLayout() {
		// The sizes are truncated to int, so a container 0.6 pixels wide counts as 0 and no layout
		// is computed.
		if (model != null && getWidth() > 0 && getHeight() > 0) {
			// A throwaway axis view provides the preferred width and the gaps before and after the
			// track, which the engine uses to size the axis columns. Subclasses can change it
			// through createDummyAxisView.
			AxisView axisView = createDummyAxisView();
			layout = layoutEngine.doLayout(axisView.getPreferredWidth(), axisView.getBeforeTrackGap(), axisView.getAfterTrackGap());

			if (nativeComponent.getHeight() <= 0 || nativeComponent.getWidth() <= 0) {
				return;
			}

			// parallel coordinates
			for (int l = 0; l < layout.getLevelCount(); l++) {
				Rectangle2D bounds = layout.getLevelBounds(l);
				// A level with null bounds gets no component here. A component created earlier for
				// it keeps its previous bounds.
				if (bounds != null) {
					ParallelCoordinatesComponent<Node, Color, Row, C> component = getParallelCoordinatesComponent(l);
					component.clearCache();
					// Each coordinate is cast to int, which truncates: x 10.9 and width 99.5
					// become 10 and 99.
					nativeComponent.setBounds(
							component,
							JavaFXFactory.getInstance().createRectangle((int) bounds.getX(), (int) bounds.getY(),
									(int) bounds.getWidth(), (int) bounds.getHeight())
					);
					component.scheduleUpdate();
				}
			}

			// Visits each group returned by the breadth-first walk; doLayout also descends into
			// that group's children itself.
			for (AxisGroupModel<Row, C> axisGroup : model.getAxisHierarchy().getAxisGroupHierarchy().breadthFirstIterator()) {
				doLayout(model.getAxisHierarchy().getAxisGroupHierarchy(), axisGroup);
			}
		}
	}

	protected AxisView createDummyAxisView() {
		return new JavaFXAxisView();
	}

	/**
	 * For each axis in the group's order, puts its header button at the header rectangle and its
	 * axis view at the slider rectangle, then recurses into child groups.
	 */
	private void doLayout(Hierarchy<AxisGroupModel<Row, C>> hierarchy, AxisGroupModel<Row, C> axisGroup) {
		final AxisGroupView axisGroupView = getAxisGroupView(axisGroup);
		if (axisGroupView != null) {
			final Rectangle2D headerBounds = layout.getHeaderBounds(axisGroup);
		}

		for (AxisModel axisModel : axisGroup.getAxisOrder()) {
			// Adds the view to PALETTE_LAYER on first use, above the level plots, which sit in
			// DEFAULT_LAYER.
			final AxisView axisView = getAndInstallAxisView(axisModel);
			final CPComponent<Button> label = getLabel(axisModel);

			final Rectangle2D headerBounds = layout.getHeaderBounds(axisGroup, axisModel);
			nativeComponent.setBounds(
					label,
					JavaFXFactory.getInstance().createRectangle(
							(int) headerBounds.getX(),
							(int) headerBounds.getY(),
							(int) headerBounds.getWidth(),
							(int) headerBounds.getHeight()
					)
			);

			Rectangle2D sliderBounds = layout.getSliderBounds(axisGroup, axisView.getModel());
			nativeComponent.setBounds(
					axisView,
					JavaFXFactory.getInstance().createRectangle(
							(int) sliderBounds.getX(),
							(int) sliderBounds.getY(),
							(int) sliderBounds.getWidth(),
							(int) sliderBounds.getHeight()
					)
			);
		}

		for (AxisGroupModel child : hierarchy.getChildren(axisGroup)) {
			doLayout(hierarchy, child);
		}
	}

	/**
	 * Returns the left edge of the axis's track. layout must already exist, which means a sized
	 * runLayout has happened.
	 */
	public int getAxisX(AxisGroupModel axisGroup, AxisModel axisModel) {
		return (int) layout.getTrackBounds(axisGroup, axisModel).getX();
	}

	public int getHeaderAxisGroupMaximumHeight() {
		return headerMaximumHeight;
	}

	/**
	 * On first request for a level, creates its component, gives it the current model and adds it
	 * to DEFAULT_LAYER; later calls return the same instance.
	 */
	private ParallelCoordinatesComponent<Node, Color, Row, C> getParallelCoordinatesComponent(int level) {
		if (!parallelCoordinatesComponents.containsKey(level)) {
			synchronized (parallelCoordinatesComponents) {
				ParallelCoordinatesComponent<Node, Color, Row, C> parallelCoordinatesComponent = new JavaFXParallelCoordinatesComponent<Row, C>(this, level);
				parallelCoordinatesComponent.setModel(model);
				parallelCoordinatesComponents.put(level, parallelCoordinatesComponent);
				nativeComponent.addComponent(parallelCoordinatesComponent, DEFAULT_LAYER);
			}
		}
		return parallelCoordinatesComponents.get(level);
	}

	public int getHeaderAxisMaximumHeight() {
		return headerMaximumHeight;
	}

	public void startDragging(AxisView axisView) {
	}

	public void dragAxisTo(AxisView axisView, int shift) {
		draggedAxisView = axisView;
	}

	public void stopDragging(AxisView axisView) {
	}

	/**
	 * On first request for an axis, registers axisListener, builds the header button and the axis
	 * view, and caches them. Later calls return the cached pair. Both this view and the map are
	 * locked while this happens.
	 */
	public synchronized JavaFXAxisComponents getAxisComponents(final AxisModel axisModel) {
		synchronized (axisComponents) {
			if (!axisComponents.containsKey(axisModel)) {
				Runnable doRun = new Runnable() {
					public void run() {
						axisModel.addAxisListener(axisListener);

						Button label = createAxisHeaderView(axisModel);
						JavaFXAxisComponents axisComponents = new JavaFXAxisComponents(label);

						AxisView axisView = createAxisView(axisModel);

						axisComponents.setAxisView(axisView);
						// The qualified this is needed because the local variable axisComponents
						// hides the field.
						JavaFXParallelCoordinatesView.this.axisComponents.put(axisModel, axisComponents);
					}
				};
				doRun.run();
			}
			return axisComponents.get(axisModel);
		}
	}

	protected void createAxisMouseListener(Button label) {
	}

	/**
	 * By default the header is a button captioned with the axis name. Subclasses can return a
	 * different button.
	 */
	protected Button createAxisHeaderView(AxisModel axisModel) {
		return new Button(axisModel.getName());
	}

	protected AxisView createAxisView(AxisModel axisModel) {
		return new JavaFXAxisView(axisModel);
	}

	/**
	 * Attaches the button to PALETTE_LAYER only while it has no parent, so repeated layout passes
	 * do not add it twice.
	 */
	public CPComponent<Button> getLabel(final AxisModel axisModel) {
		CPComponent<Button> label = getAxisComponents(axisModel).getLabel();
		if (label.getNativeComponent().getParent() == null)
			nativeComponent.addComponent(label, PALETTE_LAYER);
		return label;
	}

	public AxisView getAndInstallAxisView(final AxisModel axisModel) {
		AxisView<Node> axisView = getAxisComponents(axisModel).getAxisView();
		if (axisView.getNativeComponent().getParent() == null)
			nativeComponent.addComponent(axisView, PALETTE_LAYER);
		return axisView;
	}

	public AxisView getAxisView(final AxisModel axisModel) {
		return getAxisComponents(axisModel).getAxisView();
	}

	public AxisGroupView getAxisGroupView(AxisGroupModel axisGroup) {
		return axisGroupViews.get(axisGroup);
	}

	/**
	 * Waits on each level component that exists, one after another. Levels not yet created are not
	 * waited on.
	 */
	public void waitUntilReady() {
		for (ParallelCoordinatesComponent parallelCoordinatesComponent : parallelCoordinatesComponents.values()) {
			parallelCoordinatesComponent.waitUntilReady();
		}
	}

	/**
	 * Returns the row from the first level whose container bounds hold the point, given in that
	 * level's local coordinates. For example, the point (150, 80) in a level at (100, 50) is asked
	 * for as (50, 30). Fetching a level creates its component if it is missing.
	 */
	@Override
	public Row getClosestRow(int x, int y) {
		if (layout != null) {
			for (int l = 0; l < layout.getLevelCount(); l++) {
				final ParallelCoordinatesComponent<Node, Color, Row, C> component = getParallelCoordinatesComponent(l);
				final CPRectangle<Rectangle> b = nativeComponent.getBounds(component);
				if (b.contains(x, y)) {
					return component.getClosestRow(x - (int) b.getX(), y - (int) b.getY());
				}
			}
		}

		return null;
	}

	/**
	 * Collects rows from every level whose node bounds intersect rect. Each check uses the node's
	 * bounds in its parent and shifts rect by that origin. The HashSet keeps a row that appears in
	 * several levels only once.
	 */
	public Collection<Row> getRows(Rectangle2D rect) {
		if (layout != null) {
			Set<Row> list = new HashSet<Row>();
			for (int l = 0; l < layout.getLevelCount(); l++) {
				ParallelCoordinatesComponent<Node, Color, Row, C> component = getParallelCoordinatesComponent(l);
				final Node c = component.getNativeComponent();
				final Bounds b = c.getBoundsInParent();

				final Rectangle2D cb = new Rectangle2D.Double(b.getMinX(), b.getMinY(), b.getWidth(), b.getHeight());
				if (cb.intersects(rect)) {
					final Rectangle2D r = new Rectangle2D.Double(rect.getX() - b.getMinX(), rect.getY() - b.getMinY(), rect.getWidth(), rect.getHeight());
					List<Row> rows = component.getRows(r);
					if (rows != null) {
						list.addAll(rows);
					}
				}
			}

			return list;
		}

		// null means there is no layout yet. An empty set means there is a layout but no level
		// intersected.
		return null;
	}

	public boolean isSelectionMode() {
		return isSelectionMode;
	}

	public void setSelectionMode(boolean value) {
		isSelectionMode = value;
	}

	/**
	 * Swaps in the caller's property object, then has every level component rebuild its overplots.
	 */
	public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
		properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
		createOverPlots();
	}

	/**
	 * renderingListener moves from the old property to the new one only when the instance differs,
	 * so passing the same property twice does not add a second listener. The overplots are rebuilt
	 * in either case.
	 */
	public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
		if (getRendering() != rendering) {
			if (getRendering() != null) {
				getRendering().removePropertyListener(renderingListener);
			}
			properties.replaceProperty(PropertyType.Rendering, rendering);
			if (getRendering() != null) {
				getRendering().addPropertyListener(renderingListener);
			}
		}
		createOverPlots();
	}

	public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
		properties.replaceProperty(PropertyType.Antialiasing, antialiasing);
		createOverPlots();
	}

	/**
	 * Uses the same pattern as setRendering with geometryListener, but ends with refresh, because
	 * geometry affects placement and caches.
	 */
	public void setGeometry(MutableProperty<Geometry> geometry) {
		if (getGeometry() != geometry) {
			if (getGeometry() != null) {
				getGeometry().removePropertyListener(geometryListener);
			}
			properties.replaceProperty(PropertyType.Geometry, geometry);
			if (getGeometry() != null) {
				getGeometry().addPropertyListener(geometryListener);
			}
		}

		refresh();
	}

	private final PropertyListener<CPCanvas.Rendering> renderingListener = new PropertyListener<CPCanvas.Rendering>() {
		@Override
		public void propertyChanged(PropertyEvent<CPCanvas.Rendering> event) {
			createOverPlots();
		}
	};

	private final PropertyListener<Geometry> geometryListener = new PropertyListener<Geometry>() {
		@Override
		public void propertyChanged(PropertyEvent<Geometry> event) {
			refresh();
		}
	};

	/**
	 * Each existing level component regenerates its overplots and schedules a redraw; the layout
	 * and bounds are left as they are.
	 */
	private void createOverPlots() {
		for (final ParallelCoordinatesComponent parallelCoordinatesComponent : parallelCoordinatesComponents.values()) {
			parallelCoordinatesComponent.createOverplots();
			parallelCoordinatesComponent.scheduleUpdate();
		}
	}
}
