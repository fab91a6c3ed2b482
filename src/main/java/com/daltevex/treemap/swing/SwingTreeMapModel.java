/*
 * Adds to the default tree map model the Swing widget, color map and image factories, and gives
 * out one combo box model for each tree map setting (group by, label, background, size, height and
 * color), each built on first request. Each combo box model lists the model's fields that pass its
 * accept test, led by a "none" entry, and keeps its selection in step with the settings in both
 * directions. A change to a settings property pushes the stored field into the selection, and a
 * change of selection writes the chosen field back into the settings. A per-model updating flag
 * stops these two paths from setting each other off.
 */
package com.daltevex.treemap.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPHelper;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.swing.SwingImageFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.utils.TypeUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SwingTreeMapModel<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column>
        extends DefaultTreeMapModel<N, Row, Column, Color, Font> {

    /**
     * The "group by" combo box model.
     */
    private ComboBoxModel groupByComboBoxModel;

    /**
     * The "label" combo box model.
     */
    private ComboBoxModel labelComboBoxModel;

    /**
     * The "background" combo box model.
     */
    private ComboBoxModel<TreeMapField> backgroundComboBoxModel;

    /**
     * The "size" combo box model.
     */
    private ComboBoxModel<TreeMapField> sizeComboBoxModel;

    /**
     * The "height" combo box model.
     */
    private ComboBoxModel<TreeMapField> heightComboBoxModel;

    /**
     * The "color" combo box model.
     */
    private ComboBoxModel<TreeMapField> colorComboBoxModel;

    /**
     * The data frame goes through a raw cast so that it fits the generic types of the superclass
     * constructor, together with the Swing factories.
     */
    public SwingTreeMapModel(DataFrame<Row, Column, ?> dataFrame) {
        super((DataFrame) dataFrame, SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), SwingImageFactory.getInstance());
    }

    /**
     * Builds the model while the field is still null and returns the cached instance after that.
     * Each combo box model registers a settings listener when it is built, so a model that is
     * never requested never adds one.
     */
    public ComboBoxModel getGroupByModel() {
        if (groupByComboBoxModel == null) {
            groupByComboBoxModel = createGroupByComboBoxModel();
        }

        return groupByComboBoxModel;
    }

    /**
     * Subclasses can override this method and the other create methods to supply their own combo
     * box model. The matching getter calls it only while its cached field is null.
     */
    protected GroupByComboBoxModel createGroupByComboBoxModel() {
        return new GroupByComboBoxModel(this);
    }

    public ComboBoxModel getLabelModel() {
        if (labelComboBoxModel == null) {
            labelComboBoxModel = createLabelComboBoxModel();
        }

        return labelComboBoxModel;
    }

    protected LabelComboBoxModel createLabelComboBoxModel() {
        return new LabelComboBoxModel(this);
    }

    public ComboBoxModel<TreeMapField> getBackgroundModel() {
        if (backgroundComboBoxModel == null) {
            backgroundComboBoxModel = createBackgroundComboBoxModel();
        }

        return backgroundComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createBackgroundComboBoxModel() {
        return new BackgroundComboBoxModel(this, SwingFactory.getInstance());
    }

    public ComboBoxModel<TreeMapField> getSizeModel() {
        if (sizeComboBoxModel == null) {
            sizeComboBoxModel = createSizeComboBoxModel();
        }

        return sizeComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createSizeComboBoxModel() {
        return new SizeComboBoxModel(this);
    }

    public ComboBoxModel<TreeMapField> getHeightModel() {
        if (heightComboBoxModel == null) {
            heightComboBoxModel = createHeightComboBoxModel();
        }

        return heightComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createHeightComboBoxModel() {
        return new HeightComboBoxModel(this);
    }

    public ComboBoxModel<TreeMapField> getColorModel() {
        if (colorComboBoxModel == null) {
            colorComboBoxModel = createColorComboBoxModel();
        }

        return colorComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createColorComboBoxModel() {
        return new ColorComboBoxModel(this);
    }

    /**
     * Base of the combo box models: subclasses pick the listed fields in accept, copy the current
     * setting into the selection in updateComboBox, and write the selection back in updateTreeMap.
     */
    public static abstract class AbstractTreeMapFieldComboBoxModel<N extends MutableTreeMapNode> extends DefaultComboBoxModel<TreeMapField> {

        protected final TreeMapModel<N, ?, ?, ?, ?> treeMapModel;

        /**
         * A private "none" entry for each model. The multi-field models select it when the
         * settings hold no fields.
         */
        protected final NoTreeMapField none;

        /**
         * True while one direction of the sync is running. Both listeners check it, so a selection
         * set from the settings is not written back, and a write to the settings does not reset
         * the selection.
         */
        private boolean updating;

        /**
         * The order matters. The fields are listed first, then the selection is set from the
         * settings, and only then is the list data listener added, so the first selection is not
         * written back. accept runs inside this constructor, before any subclass field has been
         * assigned.
         */
        protected AbstractTreeMapFieldComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel, String propertyName, boolean includeNone) {
            this.none = new NoTreeMapField();
            this.updating = false;

            this.treeMapModel = treeMapModel;

            // With includeNone the none entry becomes index 0. Every subclass here passes true.
            if (includeNone) {
                addElement(none);
            }
            // Fields are added in column order. With columns of type int, String and double, a
            // numeric-only accept lists the first and third.
            for (int i = 0; i < treeMapModel.getColumnCount(); i++) {
                TreeMapField treeMapField = treeMapModel.getTreeMapField(i);
                if (accept(treeMapField)) {
                    addElement(treeMapField);
                }
            }

            // The listener ignores which property changed and syncs the selection again on every
            // settings change.
            treeMapModel.getSettings().getProperties().addPropertiesListener(new PropertiesListener() {
                public void propertyChanged(Object name, PropertyEvent event) {
                    if (!updating) {
                        try {
                            updating = true;
                            updateComboBox();
                        } finally {
                            updating = false;
                        }
                    }
                }
            });

            // Called before the list data listener exists, so this first selection does not call
            // updateTreeMap.
            updateComboBox();

            // Only contentsChanged matters here, because DefaultComboBoxModel reports a change of
            // selection through it.
            addListDataListener(new ListDataListener() {
                public void intervalAdded(ListDataEvent e) {
                }

                public void intervalRemoved(ListDataEvent e) {
                }

                public void contentsChanged(ListDataEvent e) {
                    if (!updating) {
                        try {
                            updating = true;
                            updateTreeMap();
                        } finally {
                            updating = false;
                        }
                    }
                }
            });
        }

        protected abstract void updateComboBox();

        protected abstract void updateTreeMap();

        protected abstract boolean accept(TreeMapField treeMapField);

    }


    /**
     * The selection stands for the group-by field list: one field is selected as itself, several
     * as the array object, and a null or empty list as the none entry.
     */
    public static class GroupByComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {

        public GroupByComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
            super(treeMapModel, "groupByField", true);
        }

        protected void updateComboBox() {
            TreeMapField[] selectedItems = treeMapModel.getSettings().getGroupByTreeMapFields();
            if (selectedItems == null || selectedItems.length == 0) {
                setSelectedItem(none);
            } else {
                if (selectedItems.length == 1) {
                    setSelectedItem(selectedItems[0]);
                } else {
                    // DefaultComboBoxModel accepts any object as the selected item, so the array
                    // is selected even though it is not a list element.
                    setSelectedItem(selectedItems);
                }
            }
        }

        /**
         * Reverses updateComboBox. An array selection is copied element by element, and anything
         * else becomes a one-element array, so choosing none stores an array that holds the none
         * field.
         */
        protected void updateTreeMap() {
            Object selectedItem = getSelectedItem();
            if (selectedItem instanceof Object[]) {
                Object[] selectedItems = (Object[]) selectedItem;
                TreeMapField[] array = new TreeMapField[selectedItems.length];
                for (int i = 0; i < selectedItems.length; i++) {
                    Object item = selectedItems[i];
                    array[i] = (TreeMapField) item;
                }
                treeMapModel.getSettings().setGroupByTreeMapFields(array);
            } else {
                TreeMapField[] array = new TreeMapField[] {(TreeMapField) selectedItem};
                treeMapModel.getSettings().setGroupByTreeMapFields(array);
            }
        }

        /**
         * Every field may be used for grouping.
         */
        protected boolean accept(TreeMapField treeMapField) {
            return true;
        }

    }


    /**
     * Same two-way mapping as the group-by model, applied to the label fields.
     */
    public static class LabelComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {

        public LabelComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
            super(treeMapModel, "labelsField", true);
        }

        protected void updateComboBox() {
            TreeMapField[] selectedItems = treeMapModel.getSettings().getLabelTreeMapFields();
            if (selectedItems == null || selectedItems.length == 0) {
                setSelectedItem(none);
            } else {
                if (selectedItems.length == 1) {
                    setSelectedItem(selectedItems[0]);
                } else {
                    setSelectedItem(selectedItems);
                }
            }
        }

        protected void updateTreeMap() {
            Object selectedItem = getSelectedItem();
            if (selectedItem instanceof Object[]) {
                Object[] selectedItems = (Object[]) selectedItem;
                TreeMapField[] array = new TreeMapField[selectedItems.length];
                for (int i = 0; i < selectedItems.length; i++) {
                    Object item = selectedItems[i];
                    array[i] = (TreeMapField) item;
                }
                treeMapModel.getSettings().setLabelTreeMapFields(array);
            } else {
                TreeMapField[] array = new TreeMapField[] {(TreeMapField) selectedItem};
                treeMapModel.getSettings().setLabelTreeMapFields(array);
            }
        }

        protected boolean accept(TreeMapField field) {
            // Fields whose type TypeUtils counts as visual are left out of the label list.
            return !TypeUtils.isVisualType(field.getType());
        }

    }


    /**
     * accept runs inside the superclass constructor, before cpHelper is assigned, so the helper is
     * handed over through a thread-local value for that one call.
     */
    protected static class BackgroundComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {

        private final CPHelper cpHelper;

        private static final ThreadLocal<CPHelper> PENDING_HELPER = new ThreadLocal<CPHelper>();

        BackgroundComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel, CPHelper cpHelper) {
            // pendingHelper runs as the super argument, which stores the helper before the
            // superclass constructor calls accept. After that the field is set and the
            // thread-local value is removed.
            super(treeMapModel, pendingHelper(cpHelper, "backgroundField"), true);
            this.cpHelper = cpHelper;
            PENDING_HELPER.remove();
        }

        /**
         * Returns its name argument unchanged. Its only effect is to store the helper for the
         * current thread.
         */
        private static String pendingHelper(CPHelper cpHelper, String propertyName) {
            PENDING_HELPER.set(cpHelper);
            return propertyName;
        }

        protected void updateComboBox() {
            setSelectedItem(treeMapModel.getSettings().getBackgroundTreeMapField());
        }

        protected void updateTreeMap() {
            Object selectedItem = getSelectedItem();
            treeMapModel.getSettings().setBackgroundTreeMapField((TreeMapField) selectedItem);
        }

        protected boolean accept(TreeMapField field) {
            Class type = field.getType();
            // During construction cpHelper is still null, so the thread-local value is used. Later
            // calls use the field.
            CPHelper helper = cpHelper != null ? cpHelper : PENDING_HELPER.get();
            // Only non-array types that the helper reports as assignable to BufferedImage or Icon
            // are offered as backgrounds.
            return !type.isArray() && (helper.isAssignableFrom(BufferedImage.class, type) || helper.isAssignableFrom(Icon.class, type));
        }

    }


    public static class SizeComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {

        public SizeComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
            super(treeMapModel, "sizeField", true);
        }

        protected void updateComboBox() {
            // A single-field setting, so the stored field is selected directly.
            setSelectedItem(treeMapModel.getSettings().getSizeTreeMapField());
        }

        protected void updateTreeMap() {
            Object selectedItem = getSelectedItem();
            treeMapModel.getSettings().setSizeTreeMapField((TreeMapField) selectedItem);
        }

        protected boolean accept(TreeMapField field) {
            Class type = field.getType();
            // Only numeric or temporal field types can drive the size.
            return TypeUtils.isNumericType(type) || TypeUtils.isTemporalType(type);
        }

    }


    public static class HeightComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {

        public HeightComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
            super(treeMapModel, "heightField", true);
        }

        protected void updateTreeMap() {
            Object selectedItem = getSelectedItem();
            treeMapModel.getSettings().setHeightTreeMapField((TreeMapField) selectedItem);
        }

        protected void updateComboBox() {
            setSelectedItem(treeMapModel.getSettings().getHeightTreeMapField());
        }

        protected boolean accept(TreeMapField field) {
            Class type = field.getType();
            // Height uses the same numeric or temporal rule as size.
            return TypeUtils.isNumericType(type) || TypeUtils.isTemporalType(type);
        }

    }


    public static class ColorComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {

        public ColorComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
            super(treeMapModel, "colorField", true);
        }

        protected void updateTreeMap() {
            Object selectedItem = getSelectedItem();
            treeMapModel.getSettings().setColorTreeMapField((TreeMapField) selectedItem);
        }

        protected void updateComboBox() {
            setSelectedItem(treeMapModel.getSettings().getColorTreeMapField());
        }

        protected boolean accept(TreeMapField field) {
            // Any field whose type is not an array may drive the color.
            return !field.getType().isArray();
        }

    }

}
