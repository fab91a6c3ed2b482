/*
 * Colours data frame rows by a chosen column: setColumn builds a colour map for that column's
 * values through DataFrameColorMapFactory, and getColor looks up each row's value in the map.
 * Listeners hear of every column choice and every change of the current map, because the mapping
 * listens to the map it holds and stops listening when it replaces it.
 */
package com.daltevex.colormapping.implementation;

import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormapping.ColorMappingEvent;
import com.daltevex.colormapping.ColorMappingListener;
import com.daltevex.colormapping.DataFrameColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.igraphics.CPColor;
import com.daltevex.molap.dataframe.DataFrame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Colours the rows of a data frame by one of its columns. Starts with no column; choosing one
 * makes its colour map with the factory. A change of that map is passed on as a change of the
 * mapping.
 */
public class SimpleColorMapping<Color, R, C> implements MutableColorMapping<Color, R, C> {
    private final ColorMapFactory<Color> colorMapFactory;
    private final DataFrame<R, C, ?> dataFrame;
    /**
     * Copy-on-write, so notification loops over a snapshot and a listener may add or remove
     * listeners during a callback.
     */
    private final List<ColorMappingListener> listeners = new CopyOnWriteArrayList<ColorMappingListener>();

    private C column;
    private MutableColorMap<Color> colorMap;

    private final ColorMapListener colorMapListener = new ColorMapListener() {
        @Override
        public void colorMapChanged(ColorMapEvent event) {
            notifyColorMappingChanged();
        }
    };

    public SimpleColorMapping(ColorMapFactory<Color> colorMapFactory, DataFrame<R, C, ?> dataFrame) {
        this.colorMapFactory = colorMapFactory;
        this.dataFrame = dataFrame;
    }

    @Override
    public C getColumn() {
        return column;
    }

    @Override
    public void setColumn(C column) {
        // Detaches from the old map first, so edits to a discarded map no longer fire events for
        // this mapping.
        if (colorMap != null) {
            colorMap.removeColorMapListener(colorMapListener);
        }
        this.column = column;
        // The kind of map follows the column's values: a ramp over min..max for numbers, a ramp
        // over first to last date for dates, categories otherwise; a null column leaves no map.
        this.colorMap = column != null ? DataFrameColorMapFactory.createColorMap(colorMapFactory, dataFrame, column) : null;
        if (colorMap != null) {
            colorMap.addColorMapListener(colorMapListener);
        }
        // Fires even when the same column is chosen again, since a fresh map is built on every
        // call.
        notifyColorMappingChanged();
    }

    @Override
    public MutableColorMap<Color> getColorMap() {
        return colorMap;
    }

    @Override
    public CPColor<Color> getColor(R row) {
        // Reads the map field once, so the null check and the lookup use the same map.
        final MutableColorMap<Color> map = colorMap;
        return map != null ? map.getColor((Object) dataFrame.getValueAt(row, column)) : null;
    }

    @Override
    public void addColorMappingListener(ColorMappingListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeColorMappingListener(ColorMappingListener listener) {
        listeners.remove(listener);
    }

    /**
     * One event, carrying this mapping as its source, is shared by all listeners.
     */
    private void notifyColorMappingChanged() {
        final ColorMappingEvent event = new ColorMappingEvent(this);
        for (ColorMappingListener listener : listeners) {
            listener.colorMappingChanged(event);
        }
    }
}
