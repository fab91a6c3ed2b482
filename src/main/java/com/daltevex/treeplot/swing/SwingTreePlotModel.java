/*
 * Tree plot model for Swing that holds the combo box models a user interface can bind to. It
 * passes the tree map model to DefaultTreePlotModel with SwingFactory as its factories. It keeps
 * the group-by, size, height and color combo box models exactly as the caller gives them and
 * builds two new ones for the x and y variables. The getters only return these stored references.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.hierarchy.Condition;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.swing.VariablesComboBoxModel;
import com.daltevex.treeplot.DefaultTreePlotModel;
import com.daltevex.utils.TypeUtils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ComboBoxModel;

public class SwingTreePlotModel<N, Row, Column> extends DefaultTreePlotModel<N, Row, Column, Color, Font> {

    /**
     * Unlike the four fields below, which come from the caller, these two are built in the
     * constructor.
     */
    private final ComboBoxModel xComboBoxModel;
    private final ComboBoxModel yComboBoxModel;
    private ComboBoxModel groupByComboBoxModel;
    private ComboBoxModel<TreeMapField> sizeComboBoxModel;
    private ComboBoxModel<TreeMapField> heightComboBoxModel;
    private ComboBoxModel<TreeMapField> colorComboBoxModel;

    public SwingTreePlotModel(TreeMapModel<N, Row, Column, Color, Font> tmm,
                              ComboBoxModel groupByComboBoxModel,
                              ComboBoxModel<TreeMapField> sizeComboBoxModel,
                              ComboBoxModel<TreeMapField> heightComboBoxModel,
                              ComboBoxModel<TreeMapField> colorComboBoxModel) {
        super(tmm, (CPColorFactory) SwingFactory.getInstance(), SwingFactory.getInstance(), SwingFactory.getInstance());

        this.groupByComboBoxModel = groupByComboBoxModel;
        this.sizeComboBoxModel = sizeComboBoxModel;
        this.heightComboBoxModel = heightComboBoxModel;
        this.colorComboBoxModel = colorComboBoxModel;
        // xVariable and yVariable are inherited and are read only after the super constructor has
        // run. For both the x and y combo models, the condition accepts only fields whose type is
        // numeric or temporal.
        xComboBoxModel = new VariablesComboBoxModel<>(tmm, xVariable, false, new Condition<TreeMapField>() {
            public boolean accept(TreeMapField variable) {
                return TypeUtils.isNumericType(variable.getType()) || TypeUtils.isTemporalType(variable.getType());
            }
        });
        yComboBoxModel = new VariablesComboBoxModel<>(tmm, yVariable, false, new Condition<TreeMapField>() {
            public boolean accept(TreeMapField variable) {
                return TypeUtils.isNumericType(variable.getType()) || TypeUtils.isTemporalType(variable.getType());
            }
        });
    }

    public ComboBoxModel getXComboBoxModel() {
        return xComboBoxModel;
    }

    public ComboBoxModel getYComboBoxModel() {
        return yComboBoxModel;
    }

    public ComboBoxModel getGroupByModel() {
        return groupByComboBoxModel;
    }

    /**
     * Declared with a raw ComboBoxModel return type, although the field is typed to hold
     * TreeMapField items.
     */
    public ComboBoxModel getSizeModel() {
        return sizeComboBoxModel;
    }


    public ComboBoxModel getHeightModel() {
        return heightComboBoxModel;
    }


    public ComboBoxModel getColorModel() {
        return colorComboBoxModel;
    }
}
