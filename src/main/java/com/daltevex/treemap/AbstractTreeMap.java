/*
 * Keeps a treemap's model, view and controller wired together and exposes the whole object to
 * JavaScript through JsInterop's JsType. Setting the model passes it on to the view. Setting a
 * view detaches the old one, then hands the new one the model and the license model shared by all
 * instances. Setting a controller points it at the current view. The remaining setters forward to
 * the model's settings, several of them to the default field settings, so a model must be set
 * before any of them is called.
 */
package com.daltevex.treemap;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsType;

@JsType
public abstract class AbstractTreeMap<C, N, Row, Column, Color, Font> implements TreeMap<C, N, Row, Column, Color, Font> {

    protected TreeMapView<C, N, Row, Column, Color, Font> view;

    protected TreeMapController<C, N, Row, Column, Color, Font> controller;

    private TreeMapModel<N, Row, Column, Color, Font> model;

    /**
     * Static, so one license applies to every instance. It reaches a view only inside setView,
     * which means setLicenseKey must run before the view is attached for that view to see it.
     */
    protected static LicenseModel licenseModel;

    public static void setLicenseKey(final String licensee, final String licenseKey) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_API, licensee, licenseKey);
    }

    public TreeMapModel<N, Row, Column, Color, Font> getModel() {
        return model;
    }

    /**
     * The identity check skips reassigning the view's model when the same model is set again.
     */
    public void setModel(final TreeMapModel<N, Row, Column, Color, Font> model) {
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    /**
     * Also published to JavaScript as a method, so script code can reach the view directly.
     */
    @JsMethod
    public TreeMapView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    public void setView(final TreeMapView<C, N, Row, Column, Color, Font> view) {
        if (this.view != view) {
            // The outgoing view has its model cleared, so it no longer refers to this treemap's
            // model.
            if (this.view != null) {
                this.view.setModel(null);
            }
            this.view = view;
            if (view != null) {
                view.setModel(model);
                this.view.setLicenseModel(licenseModel);
            }
        }
    }

    public TreeMapController<C, N, Row, Column, Color, Font> getController() {
        return controller;
    }

    /**
     * The controller receives whatever view is current at this moment. Because setView does not
     * update the controller, the view has to be set before the controller.
     */
    public void setController(final TreeMapController<C, N, Row, Column, Color, Font> controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setView(null);
            }
            this.controller = controller;
            if (controller != null) {
                controller.setView(view);
            }
        }
    }

    /**
     * These forwarding setters change the settings object in place; every one of them dereferences
     * the model, so with no model set they throw a NullPointerException.
     */
    public void setGroupBy(int... indices) {
        this.model.getSettings().setGroupBy(indices);
    }

    public void setGroupByByNames(String... columnNames) {
        this.model.getSettings().setGroupByByNames(columnNames);
    }

    public void setLabels(int... indices) {
        this.model.getSettings().setLabels(indices);
    }

    public void setLabelsByNames(String... columnNames) {
        this.model.getSettings().setLabelsByNames(columnNames);
    }

    public void setBackground(int columnIndex) {
        this.model.getSettings().setBackground(columnIndex);
    }

    public void setBackgroundByName(String columnName) {
        this.model.getSettings().setBackgroundByName(columnName);
    }

    public void setSize(int columnIndex) {
        this.model.getSettings().setSize(columnIndex);
    }

    public void setSizeByName(String columnName) {
        this.model.getSettings().setSizeByName(columnName);
    }

    public void setColor(int columnIndex) {
        this.model.getSettings().setColor(columnIndex);
    }

    public void setColorByName(String columnName) {
        this.model.getSettings().setColorByName(columnName);
    }

    public void setHeight(int columnIndex) {
        this.model.getSettings().setHeight(columnIndex);
    }

    public void setHeightByName(String columnName) {
        this.model.getSettings().setHeightByName(columnName);
    }

    public void setToolTip(int... indices) {
        this.model.getSettings().setToolTip(indices);
    }

    public void setToolTipByNames(String... columnNames) {
        this.model.getSettings().setToolTipByNames(columnNames);
    }

    /**
     * Changes the default field settings, not the settings of any single field.
     */
    public void setAlgorithm(Algorithm algorithm) {
        this.model.getSettings().getDefaultFieldSettings().setAlgorithm(algorithm);
    }

    public void setAggregation(Aggregation aggregation) {
        this.model.getSettings().getDefaultFieldSettings().setAggregation(aggregation);
    }

    public void setScale(Scale scale) {
        this.model.getSettings().getDefaultFieldSettings().setScale(scale);
    }

    public void setNesting(Nesting nesting) {
        this.model.getSettings().getDefaultFieldSettings().setNesting(nesting);
    }

    public void setOrdering(Ordering ordering) {
        this.model.getSettings().getDefaultFieldSettings().setOrdering(ordering);
    }

    /**
     * Depth and rendering are global settings, unlike the per-field defaults set by the
     * neighbouring methods.
     */
    public void setDepth(Depth depth) {
        this.model.getSettings().setDepth(depth);
    }

    public void setLabeling(Labeling labeling) {
        this.model.getSettings().getDefaultFieldSettings().setLabeling(labeling);
    }

    public void setRendering(Rendering rendering) {
        this.model.getSettings().setRendering(rendering);
    }

    public void setLightSourceHeight(double lightSourceHeight) {
        this.model.getSettings().setLightSourceHeight(lightSourceHeight);
    }

    public void setLightSourceAmbient(double lightSourceAmbient) {
        this.model.getSettings().setLightSourceAmbient(lightSourceAmbient);
    }

    public void setLightSourceX(double lightSourceX) {
        this.model.getSettings().setLightSourceX(lightSourceX);
    }

    public void setLightSourceY(double lightSourceY) {
        this.model.getSettings().setLightSourceY(lightSourceY);
    }

    public void setLightSourceZ(double lightSourceZ) {
        this.model.getSettings().setLightSourceZ(lightSourceZ);
    }

    public void setLabelingFont(final CPFont<Font> font) {
        this.model.getSettings().getDefaultFieldSettings().setLabelingFont(font);
    }

    public void setLabelingForegroundColor(final CPColor<Color> color) {
        this.model.getSettings().getDefaultFieldSettings().setLabelingForeground(color);
    }

    public void setLabelingBackgroundColor(final CPColor<Color> color) {
        // The background color is stored as the labeling effect color, which paintBackground in
        // the rendering uses as the label background.
        this.model.getSettings().getDefaultFieldSettings().setLabelingEffectColor(color);
    }

    public void setHeaderFont(final CPFont<Font> font) {
        this.model.getSettings().getDefaultFieldSettings().setHeaderFont(font);
    }

    public void setHeaderForegroundColor(final CPColor<Color> color) {
        this.model.getSettings().getDefaultFieldSettings().setHeaderForeground(color);
    }

    public void setHeaderBackgroundColor(final CPColor<Color> color) {
        this.model.getSettings().getDefaultFieldSettings().setHeaderBackground(color);
    }
}
