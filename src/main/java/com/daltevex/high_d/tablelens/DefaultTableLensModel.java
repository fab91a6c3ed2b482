/*
 * Keeps a cached list of the data frame's rows for a table lens, ordered by one chosen axis. Rows
 * removed by the visual's filter are left out unless showFiltered is true. Two dirty flags record
 * whether the row set must be collected again or only sorted again. getSortedRows rebuilds lazily
 * from those flags, and getObject, getIndex and getObjectCount all read through it. Data frame
 * changes mark rows dirty at once, while filter and property changes restart a timer whose trigger
 * does the same and calls firedTableLensChanged. Probing, selection, filter and coloring are all
 * delegated to the Visual.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.locations.AxisLocations;
import com.daltevex.high_d.axis.locations.DefaultAxisLocations;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;
import com.daltevex.visual.VisualObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Default Data Model for a Table Lens.
 */
public class DefaultTableLensModel<Color,Row,C> extends AbstractTableLensModel<Color,Row,C> implements VisualObjects<Row> {

  /**
   * Source of the rows; its row addresses also break ties when sorting.
   */
  private final DataFrame<Row,C,?> dataFrame;
  private final Visual<Color,Row,C> visual;
  private final AxisGroupModel<Row, C> axisGroupModel;
  private final AxisLocations axisLocations;
  /**
   * Axis whose values order the rows; null means rows are ordered only by their Comparable order
   * or data frame address.
   */
  private AxisModel order = null;
  /**
   * Last collected list, kept so a change of order alone can resort it without scanning the data
   * frame again.
   */
  private List<Row> sortedRows = null;
  /**
   * Cached result of getSortedRows, replaced whenever either dirty flag was set.
   */
  private UniqueIndex<Row> index = null;
  private Comparator<Row> rowComparator;
  /**
   * True when the row set must be collected again from the data frame; it starts true so the first
   * getSortedRows builds the list.
   */
  private boolean rowsDirty = true;
  private boolean sortedRowsDirty = true;

  private final MutableProperties properties = new SimpleProperties();
  /**
   * Limit handed to DefaultAxisLocations; it defaults to Integer.MAX_VALUE and this class never
   * changes it.
   */
  private final Property<Integer> maxDimensions = properties.createProperty("maxDimensions", Integer.MAX_VALUE);

  /**
   * When true, filtered rows stay in the sorted list; not final because setShowFiltered swaps in
   * another property object.
   */
  private MutableProperty<Boolean> showFiltered = properties.createProperty("showFiltered", Boolean.TRUE);

  /**
   * Filter and property listeners call restart() on this timer instead of rebuilding directly; its
   * trigger marks rows dirty and notifies listeners.
   */
  private final CPTimer _timer;

  public DefaultTableLensModel(final CPFactory factory, final ColorMapFactory<Color> colorMapFactory, final DataFrame<Row,C,?> dataFrame) {
    // Builds a default Visual whose objects and color mapping both wrap the same data frame.
    this(factory, dataFrame, new SimpleVisual<Color, Row, C>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, C>(colorMapFactory, dataFrame)));
  }

  public DefaultTableLensModel(final CPFactory factory, final DataFrame<Row,C,?> dataFrame, final Visual<Color,Row,C> visual) {
    // The root axis group shares the visual's probing, selection and filter, so all three agree on
    // the same rows.
    this(factory, dataFrame, visual, new DefaultAxisGroupModel<Row,C>(factory, "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()));
  }

  public DefaultTableLensModel(final CPFactory factory, final DataFrame<Row,C,?> dataFrame, final Visual<Color,Row,C> visual, AxisGroupModel<Row, C> axisGroupModel) {
    this.dataFrame = dataFrame;
    this.axisGroupModel = axisGroupModel;

    _timer = factory.createTimer("TableLensUpdater", 10, true, new CPTimerListener() {
      @Override
      public void timerTriggered() {
        updateRows();
        firedTableLensChanged();
      }
    });

    // Axis positions are derived from the group's axis order and capped by maxDimensions.
    this.axisLocations = new DefaultAxisLocations(axisGroupModel.getAxisOrder(), maxDimensions);

    this.visual = visual;

    visual.getFilter().addFilterListener(new FilterListener<Row>() {
      @Override
      public void filterChanged(FilterEvent<Row> event) {
        // When filtered rows are shown they never leave the list, so a filter change needs no
        // rebuild.
        if (!showFiltered.getValue()) {
          _timer.restart();
        }
      }
    });

    properties.addPropertiesListener(new PropertiesListener<String>() {
      @Override
      public void propertyChanged(String name, PropertyEvent event) {
        // Any property change, such as showFiltered, restarts the timer so the row set is
        // collected again.
        _timer.restart();
      }
    });

    // Starts with a null order, so rows are first sorted only by the fallback comparison.
    rowComparator = new RowComparator(order);

    dataFrame.addDataFrameListener(new DataFrameListener() {
      @Override
      public void dataFrameChanged(DataFrameEvent e) {
        // Data frame changes update at once rather than through the timer.
        updateRows();
        firedTableLensChanged();
      }
    });
    updateRows();
  }

  /**
   * Triggers an update of the rows.
   */
  private void updateRows() {
    // A freshly collected list is unsorted, so updateOrder also sets sortedRowsDirty.
    rowsDirty = true;
    updateOrder();
  }

  /**
   * Marks only the order stale, keeping the collected rows.
   */
  private void updateOrder() {
    sortedRowsDirty = true;
  }

  @Override
  public synchronized UniqueIndex<Row> getSortedRows() {
    // For example, after setOrder only sortedRowsDirty is true, so the previous list is reused,
    // sorted in place and wrapped in a new index.
    if (rowsDirty || sortedRowsDirty) {
      List<Row> sortedRows;
      if (rowsDirty) {
        sortedRows = new ArrayList<>();
        for (Row row : dataFrame.rows()) {
          // A row is kept if filtered rows are shown or if the filter does not filter it.
          if (showFiltered.getValue() || !visual.getFilter().isFiltered(row)) {
            sortedRows.add(row);
          }
        }
        rowsDirty = false;
      } else {
        sortedRows = this.sortedRows;
      }
      if (sortedRowsDirty) {
        Collections.sort(sortedRows, rowComparator);
        sortedRowsDirty = false;
      }
      this.sortedRows = sortedRows;
      // A new index is built on every rebuild, so a row's address here is its position in the
      // current sorted order.
      index = new DefaultUniqueIndex<>(sortedRows);
    }
    return index;
  }

  public Visual<Color,Row,C> getVisual() {
    return visual;
  }

  @Override
  public int getObjectCount() {
    // Like getObject and getIndex, this triggers the lazy rebuild when a flag is set.
    return getSortedRows().getSize();
  }

  @Override
  public MutableSingleSelection<Row> getProbing() {
    return visual.getProbing();
  }

  @Override
  public MutableSelection<Row> getSelection() {
    return visual.getSelection();
  }

  @Override
  public MutableFilter<Row> getFilter() {
    return visual.getFilter();
  }

  @Override
  public MutableColorMapping<Color,Row,C> getColorMapping() {
    return visual.getColorMapping();
  }


  @Override
  public MutableColoring<Color, Row> getColoring() {
    return visual.getColoring();
  }

  @Override
  public Row getObject(int index) {
    return getSortedRows().getKey(index);
  }

  @Override
  public int getIndex(Row row) {
    return getSortedRows().getAddress(row);
  }

  private AxisModel getAxisModel(int c) {
    return axisGroupModel.getAxisOrder().get(c);
  }

  @Override
  public int getAxisCount() {
    return axisGroupModel.getAxisOrder().size();
  }


  @Override
  public Iterable<AxisModel> getSelectedAxis() {
    return new ArrayList<>();
  }

  public Double getLocation(AxisModel axisModel) {
    // Locations are always read and written with Alignment.Left.
    return axisLocations.getLocation(Alignment.Left, axisModel);
  }


  @Override
  public AxisGroupModel getAxisGroupModel() {
    return axisGroupModel;
  }

  @Override
  public void setLocation(AxisModel axisModel, double location) {
    axisLocations.setLocation(Alignment.Left, axisModel, location);
    // A moved column changes only drawing, so listeners are notified without marking rows dirty.
    firedTableLensChanged();
  }

  @Override
  public Property<Boolean> getShowFiltered() {
    return showFiltered;
  }

  @Override
  public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
    this.showFiltered = showFiltered;
    // Registered under the same name used when the property was created, so the properties
    // listener follows the new object.
    properties.replaceProperty(PROPERTY_SHOW_FILTERED, showFiltered);
  }

  @Override
  public void setOrder(AxisModel axisModel) {
    // Compares by reference; setting the same axis again does nothing, while a new axis only
    // resorts and does not collect rows again.
    if (order != axisModel) {
      this.order = axisModel;
      this.rowComparator = new RowComparator(axisModel);
      updateOrder();
      firedTableLensChanged();
    }
  }

  /**
   * Sorts by axis value in descending order and puts rows with a null value last. Ties use the
   * row's Comparable order, or else ascending data frame address. For example, values 3, null and
   * 7 sort as 7, 3, null.
   */
  private class RowComparator implements Comparator<Row> {

    private final AxisModel axisModel;

    public RowComparator(AxisModel axisModel) {
      this.axisModel = axisModel;
    }

    @Override
    public int compare(Row o1, Row o2) {
      if (axisModel != null) {
        Number v1 = axisModel.getValue(o1);
        if (v1 != null) {
          Number v2 = axisModel.getValue(o2);
          if (v2 != null) {
            int c = Double.compare(v1.doubleValue(), v2.doubleValue());
            if (c == 0) {
              if (o1 instanceof Comparable) {
                //noinspection unchecked
                return ((Comparable) o1).compareTo(o2);
              }
              return Integer.compare(dataFrame.getRowAddress(o1), dataFrame.getRowAddress(o2));
            } else {
              // The result is negated so that larger values come first.
              return -c;
            }
          } else {
            // Only o2 has no value, so o1 goes before it.
            return -1;
          }
        } else {
          Number v2 = axisModel.getValue(o2);
          if (v2 != null) {
            // Only o1 has no value, so it goes after o2.
            return 1;
          } else {
            if (o1 instanceof Comparable) {
              //noinspection unchecked
              return ((Comparable) o1).compareTo(o2);
            }
            return Integer.compare(dataFrame.getRowAddress(o1), dataFrame.getRowAddress(o2));
          }
        }
      } else {
        if (o1 instanceof Comparable) {
          //noinspection unchecked
          return ((Comparable) o1).compareTo(o2);
        }
        return Integer.compare(dataFrame.getRowAddress(o1), dataFrame.getRowAddress(o2));
      }
    }

  }

}
