/*
 * Declares the drawing and interaction surface of a parallel coordinates plot. Its display options
 * are exposed as MutableProperty objects, several of them replaceable through setters, and
 * PropertyType names them. It resolves screen points and rectangles to rows, and maps axis groups
 * and axes to their views and horizontal positions. Its startDragging, stopDragging, dragAxisTo
 * and headerSelected methods have the same signatures as the DragListener and HeaderListener
 * callbacks that can be registered on it.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.AxisGroupView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.rubberband.RubberBand;

import java.util.Collection;

public interface ParallelCoordinatesView<Component, Color, Row, Column> extends CPInteractiveComponent<Component> {

    /**
     * Each entry except ShowTiming has a MutableProperty getter below; ShowTiming is instead a
     * plain boolean getter and setter pair.
     */
    public enum PropertyType {
        ShowTiming,
        ShowFiltered,
        Antialiasing,
        Geometry,
        AxisLine,
        Alignment,
        ShowVisible,
        ColoredTransparency,
        Tooltip,
        Rendering,
        ProbeFiltered,
        ColorTheme,
        ShowProbedValues,
        ColumnSize,
        AllowScrolling,
    }

    /**
     * Callbacks for moving an axis by dragging; each receives the AxisView being dragged.
     */
    interface DragListener {
	    void startDragging(AxisView source);
	    void stopDragging(AxisView source);
	    /**
	     * shift is the horizontal distance from where the drag started.
	     */
	    void dragAxisTo(AxisView source, int shift);
    }

    /**
     * clickCount is the mouse click count, so listeners can tell single clicks from double clicks.
     */
    interface HeaderListener {
        void headerSelected(AxisView axisView, int clickCount);
    }

    MutableProperty<Integer> getColumnSize();

	// Properties
	MutableProperty<Alignment> getAlignment();
	MutableProperty<Boolean> getShowVisible();
	MutableProperty<Float> getColoredTransparency();
	MutableProperty<Boolean> getProbeFiltered();
	MutableProperty<Boolean> getAllowScrolling();
	MutableProperty<Boolean> getAxisLine();
    MutableProperty<Geometry> getGeometry();
	MutableProperty<Boolean> getTooltip();
	void setTooltip(MutableProperty<Boolean> tooltip);
    MutableProperty<Boolean> getShowProbedValues();

	void setAllowScrolling(MutableProperty<Boolean> allowScrolling);

	/**
	 * Hit tests in view coordinates: a point yields the closest row, and a rectangle yields the
	 * rows found within it.
	 */
	Row getClosestRow(int x, int y);
	Collection<Row> getRows(Rectangle2D rect);

    Component getNativeComponent();

	RubberBand getRubberBand();
	boolean isSelectionMode();
	void setSelectionMode(boolean selectionMode);

    int getWidth();
    int getHeight();

	boolean isShowTiming();
	void setShowTiming(boolean showTiming);

	/**
	 * Looks up the view drawn for a group model; getAxisView does the same for a single axis
	 * model.
	 */
	AxisGroupView getAxisGroupView(AxisGroupModel axisGroupModel);

	AxisView getAxisView(AxisModel axisModel);

	void setLicenseModel(LicenseModel licenseModel);

    void setModel(ParallelCoordinatesModel model);
    ParallelCoordinatesModel<Color, Row, Column> getModel();

	void addDragListener(DragListener dragListener);

	void removeDragListener(DragListener dragListener);

    void addHeaderListener(HeaderListener headerListener);
    void removeHeaderListener(HeaderListener headerListener);

	void startDragging(AxisView source);
	void stopDragging(AxisView source);
	void dragAxisTo(AxisView source, int shift);

    void headerSelected(AxisView axisView, int clickCount);

	MutableProperty<ColorTheme<Color>> getColorTheme();
	void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

	void waitUntilReady();

	int getHeaderAxisGroupMaximumHeight();
	int getHeaderAxisMaximumHeight();

    ParallelCoordinatesLayout getParallelCoordinatesLayout();

    /**
     * Takes both the group and the axis because axis locations are kept per group, as
     * getAxisLocations on the model shows.
     */
    int getAxisX(AxisGroupModel axisGroupModel, AxisModel axisModel);

	MutableProperty<Boolean> getShowFiltered();
	void setShowFiltered(MutableProperty<Boolean> showFiltered);

	MutableProperty<CPCanvas.Rendering> getRendering();
	void setRendering(MutableProperty<CPCanvas.Rendering> rendering);

	MutableProperty<Boolean> getAntialiasing();
	void setAntialiasing(MutableProperty<Boolean> antialiasing);
}
