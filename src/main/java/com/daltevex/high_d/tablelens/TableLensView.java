/*
 * Interactive view contract for a table lens. It renders a TableLensModel and maps pixel positions
 * and rectangles back to rows for picking. Its display settings are exposed as properties, and
 * each setter replaces the property object itself rather than its value. Selection mode, timing
 * display, a license model and a rubber band are also configurable.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.rubberband.RubberBand;

import java.util.List;

/**
 * TableLensView Interface
 *
 */
public interface TableLensView<Component,Color,Row,Column>
    extends CPInteractiveComponent<Component> {

  /**
   * @return the native component, useful for putting the component into GUI toolkit structures
   */
  Component getNativeComponent();

  Row getClosestRow(int x, int y);

  List<Row> getRows(Rectangle2D rect);

  /**
   * Flag with a plain getter and setter, not a property.
   */
  boolean isSelectionMode();

  void setSelectionMode(boolean selectionMode);

  int getWidth();

  int getHeight();

  boolean isShowTiming();

  void setShowTiming(boolean showTiming);

  /**
   * Each constant names one setting that has accessors in this interface, such as isShowTiming and
   * setShowTiming for ShowTiming, or getRowSize for RowSize.
   */
  public enum PropertyType {
    ShowTiming,
    ShowFiltered,
    Rendering,
    Antialiasing,
    ColumnSize,
    ColorTheme,
    RowSize
  }

  void setLicenseModel(LicenseModel licenseModel);

  void setModel(TableLensModel model);

  TableLensModel getModel();

  MutableProperty<ColorTheme<Color>> getColorTheme();

  void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

  /**
   * Read-only here, while the setter takes a mutable property, as in TableLensModel.
   */
  Property<Boolean> getShowFiltered();

  void setShowFiltered(MutableProperty<Boolean> showFiltered);

  MutableProperty<CPCanvas.Rendering> getRendering();

  void setRendering(MutableProperty<CPCanvas.Rendering> rendering);

  MutableProperty<Boolean> getAntialiasing();

  void setAntialiasing(MutableProperty<Boolean> antialiasing);

  MutableProperty<Integer> getColumnSize();

  MutableProperty<Integer> getRowSize();

  RubberBand getRubberBand();

}
