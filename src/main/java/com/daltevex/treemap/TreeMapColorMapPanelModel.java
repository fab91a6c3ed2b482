/*
 * Adapts a tree map model to the colour map editor's panel model, answering every query about a
 * field from the model or from that field's settings. The current colour map is read through the
 * model but written into the field's settings. Categorical, custom and predefined maps are looked
 * up by the field's index.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormap.editor.ColorMapPanelModel;
import com.daltevex.format.CPFormat;
import com.daltevex.selection.SingleSelection;

public class TreeMapColorMapPanelModel<Color> implements ColorMapPanelModel<TreeMapField, Color> {
    private final TreeMapModel model;

    public TreeMapColorMapPanelModel(TreeMapModel model) {
        this.model = model;
    }

    /**
     * The selected colour field is whatever the settings' colour-variable selection holds.
     */
    public SingleSelection<TreeMapField> getColorSelection() {
        return model.getSettings().getColorVariableSelection();
    }

    @Override
    public MutableColorMap<Color> getCurrentColorMap(TreeMapField field) {
        return model.getColorMap(field);
    }

    @Override
    public void setCurrentColorMap(TreeMapField field, MutableColorMap<Color> colorMap) {
        // Stores the map in the field's settings; getCurrentColorMap reads it back through
        // model.getColorMap.
        model.getSettings().getFieldSettings(field).setColorMap(colorMap);
    }

    @Override
    public MutableColorMap<Color> getCategoricalColorMap(TreeMapField field) {
        return model.getCategoricalColorMap(field.getIndex());
    }

    @Override
    public MutableColorMap<Color> getCustomColorMap(TreeMapField field) {
        return model.getCustomColorMap(field.getIndex());
    }

    @Override
    public MutableColorMap<Color> getPredefinedColorMap(TreeMapField field) {
        return model.getPredefinedColorMap(field.getIndex());
    }

    @Override
    public CPFormat getFormat(TreeMapField field) {
        return model.getSettings().getFieldSettings(field).getFormat();
    }

    @Override
    public Number getNumericMin(TreeMapField field) {
        return model.getNumericMin(field);
    }

    @Override
    public Number getNumericMax(TreeMapField field) {
        return model.getNumericMax(field);
    }

    @Override
    public Class getType(TreeMapField field) {
        return field.getType();
    }

}
