package com.daltevex.high_d.tablelens;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.visual.Visual;

/**
 * Data model of a Table Lens.
 *
 */
public interface TableLensModel<Color,Row,Column> {

  /**
   * Name under which the showFiltered property is registered. setShowFiltered replaces the
   * property stored under this name.
   */
  String PROPERTY_SHOW_FILTERED = "showFiltered";

  Visual<Color,Row,Column> getVisual();

  /**
   * @return the probing selection
   */
  MutableSingleSelection<Row> getProbing();

  /**
   * @return the selection
   */
  MutableSelection<Row> getSelection();

  /**
   * @return the active filter
   */
  MutableFilter<Row> getFilter();

  /**
   * @return color mapping for objects on the table lens
   */
  MutableColorMapping<Color,Row,Column> getColorMapping();

  MutableColoring<Color,Row> getColoring();

  /**
   * @return object count
   */
  int getObjectCount();

  /**
   * @param rowAddress row address
   * @return returns the object at the row address
   */
  Row getObject(int rowAddress);

  /**
   * @param row object
   * @return returns the row address
   */
  int getIndex(Row row);

  /**
   * @return rows sorted according to the current order
   */
  UniqueIndex<Row> getSortedRows();

  /**
   * @param axisModel Axis Model
   * @return the location of the given column
   */
  Double getLocation(AxisModel axisModel);

  /**
   * @return the number of columns
   */
  int getAxisCount();

  /**
   * @return the selected columns
   */
  Iterable<AxisModel> getSelectedAxis();

  /**
   * @return the axis
   */
  AxisGroupModel<Row, Column> getAxisGroupModel();

  /**
   * A null order means no sort axis, so rows keep natural or address order.
   */
  void setOrder(AxisModel order);

  void setLocation(AxisModel axisModel, double location);

  /**
   * When true, filtered rows stay in the sorted rows instead of being removed.
   */
  Property<Boolean> getShowFiltered();

  void setShowFiltered(MutableProperty<Boolean> showFiltered);

  void addTableLensListener(TableLensListener listener);

  void removeTableLensListener(TableLensListener listener);

}
