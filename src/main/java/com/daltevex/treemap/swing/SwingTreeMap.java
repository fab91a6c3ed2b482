/*
 * Swing entry point for a treemap: builds an overlay container holding the view's component, with
 * a controller attached to that view. A model can be passed directly or built from a Swing
 * TableModel or a DataFrame through createTreeMapModel, which uses the Swing factory singletons.
 * Every other constructor runs this() first, so view and controller exist before any model is set.
 * The license model is static and is handed to the view during construction, so setLicenseKey
 * affects only instances created afterwards. main builds a small demo frame from an in-memory
 * table.
 */
package com.daltevex.treemap.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.swing.SwingImageFactory;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.treemap.AbstractTreeMap;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.TreeMapController;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class SwingTreeMap<N, Row, Column> extends AbstractTreeMap<JComponent, N, Row, Column, Color, Font> {

	private static final boolean USE_NATIVE_CONTROLLER = false;

	/**
	 * JComponent is abstract, so an empty anonymous subclass serves as a plain container.
	 */
	private final JComponent nativeComponent = new JComponent() {
	};

	public SwingTreeMap() {
		// Initialize the container that all implementations will be added to
		nativeComponent.setLayout(new OverlayLayout(nativeComponent));

		// The view is created first because createController needs it; it receives whatever static
		// license model is current at this moment.
		view = createView();
		view.setLicenseModel(licenseModel);
		controller = createController(view);

		// Displays the TreeMap
		nativeComponent.add((Component) view.getNativeComponent());
		// validate lays out the newly added view component.
		nativeComponent.validate();
	}

	public SwingTreeMap(TreeMapModel<N, Row, Column, Color, Font> model) {
		this();
		setModel(model);
	}

	public SwingTreeMap(TableModel tableModel) {
		this();
		// The TableModel is wrapped as a DefaultDataFrame; the raw cast drops its generic types.
		load((DataFrame) new DefaultDataFrame(tableModel));
	}

	public SwingTreeMap(DataFrame<Row, Column, ?> dataFrame) {
		this();
		load(dataFrame);
	}

	/**
	 * Replaces the shared static license model; views built before this call were already handed
	 * the earlier one.
	 */
	public static void setLicenseKey(String name, String key) {
		licenseModel = new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_API, name, key);
	}

	void load(DataFrame<Row, Column, ?> dataFrame) {
		TreeMapModel<N, Row, Column, Color, Font> treeMapModel = createTreeMapModel(dataFrame);

		setModel(treeMapModel);
	}

	/**
	 * This hook and the two below are called from the constructor, so subclass overrides run
	 * before the subclass's own fields are initialized.
	 */
	protected TreeMapModel<N, Row, Column, Color, Font> createTreeMapModel(DataFrame<Row, Column, ?> dataFrame) {
		return new DefaultTreeMapModel<>(dataFrame,
				SwingFactory.getInstance(),
				SwingColorMapFactory.getInstance(),
				SwingImageFactory.getInstance());
	}

	protected TreeMapView<JComponent, N, Row, Column, Color, Font> createView() {
		return new SwingTreeMapView<>();
	}

	protected TreeMapController<JComponent, N, Row, Column, Color, Font> createController(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
		return new SwingTreeMapController<>(view);
	}

	@Override
	public JComponent getNativeComponent() {
		return nativeComponent;
	}

	public static void main(String[] args) {
		Object[][] data = new Object[][]{
				new Object[]{"Hello", 12, 3.0},
				new Object[]{"from", 11, 4.0},
				new Object[]{"the", 9, 5.0},
				new Object[]{"TreeMap", 8, 6.0},
				new Object[]{"World!", 7, 7.0}
		};
		Object[] columnNames = new Object[]{"Name", "Value", "Strength"};
		Class[] columnTypes = new Class[]{String.class, Integer.class, Double.class};
		// getColumnClass is overridden so the table reports String, Integer and Double instead of
		// Object for every column.
		TableModel tableModel = new DefaultTableModel(data, columnNames) {

			private static final long serialVersionUID = -3806309739697751603L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}
		};

		TreeMap<JComponent, ?, ?, ?, Color, Font> treeMap = new SwingTreeMap<>(tableModel);
		// Size comes from the "Value" column, so "Hello" with 12 gets the largest share of the
		// five rows.
		treeMap.setSizeByName("Value");
		treeMap.setColor(2);
		treeMap.setBackgroundByName("Name");
		treeMap.setLabels();

		ApplicationModel applicationModel = ApplicationModelFactory.TREEMAP_API;
		final JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
		frame.setSize(600, 600);
		frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add((Component) treeMap.getNativeComponent());
		// Passing null centers the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
