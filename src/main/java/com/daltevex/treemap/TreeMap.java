/*
 * Ties a model, a view and a controller into one component, with setters for every data role,
 * layout choice, lighting value and style.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;

/**
 * A treemap component: a model shown by a view that a controller makes interactive. The column
 * and style setters write to the model's settings.
 */
public interface TreeMap<C, N, Row, Column, Color, Font> extends TreeMapFacade<C, Color, N, Row, Column, Object> {

    TreeMapModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreeMapModel<N, Row, Column, Color, Font> model);

    TreeMapView<C, N, Row, Column, Color, Font> getView();

    void setView(TreeMapView<C, N, Row, Column, Color, Font> view);

    TreeMapController<C, N, Row, Column, Color, Font> getController();

    void setController(TreeMapController<C, N, Row, Column, Color, Font> controller);

    /**
     * Int variants take column indices and ByName variants take column names. Group-by, labels and
     * tooltips take several columns in order; the other roles take one column.
     */
    void setGroupBy(int... columns);

    void setGroupByByNames(String... names);

    void setLabels(int... columns);

    void setLabelsByNames(String... names);

    void setBackground(int column);

    void setBackgroundByName(String name);

    void setSize(int column);

    void setSizeByName(String name);

    void setColor(int column);

    void setColorByName(String name);

    void setHeight(int column);

    void setHeightByName(String name);

    void setToolTip(int... columns);

    void setToolTipByNames(String... names);

    void setAlgorithm(Algorithm algorithm);

    void setAggregation(Aggregation aggregation);

    void setScale(Scale scale);

    void setNesting(Nesting nesting);

    void setOrdering(Ordering ordering);

    void setDepth(Depth depth);

    void setLabeling(Labeling labeling);

    void setRendering(Rendering rendering);

    void setLightSourceHeight(double height);

    void setLightSourceAmbient(double ambient);

    void setLightSourceX(double x);

    void setLightSourceY(double y);

    void setLightSourceZ(double z);

    /**
     * The labeling setters style the labels of leaves, and the header setters style the headers of
     * parents.
     */
    void setLabelingFont(CPFont<Font> font);

    void setLabelingForegroundColor(CPColor<Color> color);

    void setLabelingBackgroundColor(CPColor<Color> color);

    void setHeaderFont(CPFont<Font> font);

    void setHeaderForegroundColor(CPColor<Color> color);

    void setHeaderBackgroundColor(CPColor<Color> color);
}
