/*
 * Builds a one-sentence legend that says how a tree map's items are grouped, sized and colored.
 * Each word is a separate JLabel, so the WrapLayout can break the sentence across lines. setModel
 * attaches a property listener to the model's settings, so changes to the group-by, size or color
 * field rebuild the legend; an optional resize listener also rebuilds it. Every rebuild is queued
 * with SwingUtilities.invokeLater, and updateTextualLegend clears and refills the panel each time.
 */
package com.daltevex.legend;

import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;

import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TextualLegend extends JPanel {

  private TreeMapModel treeMapModel;

  private PropertiesListener propertiesListener;

  /**
   * With updateOnResize, a rebuild is queued on every resize and once right after construction.
   * The queued tasks read treeMapModel only when they run, so a model set before then is the one
   * described, and a null model leaves the panel empty.
   */
  public TextualLegend(boolean updateOnResize) {
    setLayout(new WrapLayout(FlowLayout.LEFT, 2, 0));

    if (updateOnResize) {
      addComponentListener(new ComponentListener() {
        public void componentResized(ComponentEvent e) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              updateTextualLegend(treeMapModel);
            }
          });
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }
      });
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateTextualLegend(treeMapModel);
        }
      });
    }
  }

  /**
   * The listener is detached from the previous model before one is attached to the new model, so
   * only the current model drives rebuilds. The new model must be non-null because its settings
   * are read right away.
   */
  public void setModel(TreeMapModel model) {
    if (this.treeMapModel != null && propertiesListener != null) {
      this.treeMapModel.getSettings().getProperties().removePropertiesListener(propertiesListener);
      this.treeMapModel.getSettings().getProperties().removePropertiesListener(propertiesListener);
      this.treeMapModel.getSettings().getProperties().removePropertiesListener(propertiesListener);
    }
    this.treeMapModel = model;
    final PropertiesListener treeMapListener = new PropertiesListener() {
      public void propertyChanged(Object name, PropertyEvent evt) {
        // Only these three field properties change the legend's wording; any other property change
        // is ignored.
        if ("groupByField".equals(name) || "sizeField".equals(name) || "colorField".equals(name)) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              updateTextualLegend(treeMapModel);
            }
          });
        }
      }
    };
    treeMapModel.getSettings().getProperties().addPropertiesListener(treeMapListener);
    treeMapModel.getSettings().getProperties().addPropertiesListener(treeMapListener);
    treeMapModel.getSettings().getProperties().addPropertiesListener(treeMapListener);
    // Kept so the next setModel call can detach this listener from the model being replaced.
    propertiesListener = treeMapListener;

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updateTextualLegend(treeMapModel);
      }
    });
  }

  /**
   * Works from the argument, not the field. The panel is cleared first so repeated calls do not
   * pile up words, and validate() lays out the new labels.
   */
  public void updateTextualLegend(TreeMapModel treeMapModel) {
    removeAll();
    if (treeMapModel != null) {
      TreeMapField[] groupByTreeMapFields = treeMapModel.getSettings().getGroupByTreeMapFields();

      // The grouping clause appears only when the first entry is a valid field.
      if (groupByTreeMapFields != null && groupByTreeMapFields.length > 0 && groupByTreeMapFields[0] != null && groupByTreeMapFields[0].isValid()) {
        add(new JLabel("Items"));
        add(new JLabel("are"));
        add(new JLabel("grouped"));
        add(new JLabel("by"));
        int count = 0;
        for (int i = 0; i < groupByTreeMapFields.length; i++) {
          TreeMapField field = groupByTreeMapFields[i];
          if (field != null && field.isValid()) {
            count++;
            String name = field.getName();

            // For valid fields A, B, C: i=0 has two valid successors, giving "A,"; i=1 has a next
            // field and count 2, giving "B,"; i=2 is last with count 3, giving "and", "C.". For
            // just A, B the labels are "A", "and", "B.", and a single field gives "A.".
            boolean hasNext = i + 1 < groupByTreeMapFields.length && groupByTreeMapFields[i + 1] != null && groupByTreeMapFields[i + 1].isValid();
            if (hasNext) {
              boolean nextHasNext = i + 2 < groupByTreeMapFields.length && groupByTreeMapFields[i + 2] != null && groupByTreeMapFields[i + 2].isValid();
              if (nextHasNext || count > 1) {
                name += ",";
              }
            } else {
              if (count > 1) {
                add(new JLabel("and"));
              }
              name += ".";
            }
            add(new JLabel(name));
          }
        }
      }

      TreeMapField sizeTreeMapField = treeMapModel.getSettings().getSizeTreeMapField();
      TreeMapField colorTreeMapField = treeMapModel.getSettings().getColorTreeMapField();
      // The size clause ends with a comma when a color clause follows and with a period otherwise,
      // so the sentence reads "... proportional to S, and they are colored by C."
      if (sizeTreeMapField != null && sizeTreeMapField.isValid()) {

        add(new JLabel("Their"));
        add(new JLabel("size"));
        add(new JLabel("is"));
        add(new JLabel("proportional"));
        add(new JLabel("to"));
        String sizeLabel = sizeTreeMapField.getName();
        if (colorTreeMapField != null && colorTreeMapField.isValid()) {
          sizeLabel += ",";
        } else {
          sizeLabel += ".";
        }
        add(new JLabel(sizeLabel));
      } else {
        // Without a valid size field, the clause says all sizes are equal, with the same
        // comma-or-period rule.
        add(new JLabel("Their"));
        add(new JLabel("size"));
        add(new JLabel("are"));
        String sizeLabel = "all equal";
        if (colorTreeMapField != null && colorTreeMapField.isValid()) {
          sizeLabel += ",";
        } else {
          sizeLabel += ".";
        }
        add(new JLabel(sizeLabel));
      }

      if (colorTreeMapField != null && colorTreeMapField.isValid()) {
        add(new JLabel("and"));
        add(new JLabel("they"));
        add(new JLabel("are"));
        add(new JLabel("colored"));
        add(new JLabel("by"));
        String colorLabel = colorTreeMapField.getName() + ".";
        add(new JLabel(colorLabel));
      }
    }
    validate();
  }
}
