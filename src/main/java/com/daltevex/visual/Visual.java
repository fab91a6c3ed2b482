package com.daltevex.visual;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.filter.MutableFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;

/**
 * The state that decides how each row of a view is drawn: the probed (hovered) row, the selection,
 * the filter, explicit colours and the colour mapping; and the rows sorted by it into layers.
 * Views that share a visual show the same state.
 *
 * <p>Each row not filtered is in exactly one of the visible, colour-mapped and coloured layers;
 * the active layer holds all of them. Filtered rows are only in the filtered layer. The selection
 * layers and the probed layer hold rows that are not filtered, on top of those.
 */
public interface Visual<Color, Row, C> {

    MutableSingleSelection<Row> getProbing();

    MutableSelection<Row> getSelection();

    MutableFilter<Row> getFilter();

    MutableColoring<Color, Row> getColoring();

    MutableColorMapping<Color, Row, C> getColorMapping();

    /**
     * The probed row of the annotation data frame (e.g. a statistic shown across the axes).
     */
    MutableSingleSelection<Object> getAnnotationProbing();

    /**
     * The selected rows of the annotation data frame.
     */
    MutableSelection<Object> getAnnotationSelection();

    /**
     * Rows a pointer can hit: all rows that are not filtered.
     */
    VisualLayer<Row> getActive();

    /**
     * Rows not filtered that have neither an explicit colour nor a mapped one.
     */
    VisualLayer<Row> getVisible();

    VisualLayer<Row> getFiltered();

    /**
     * Rows not filtered and without an explicit colour, while the colour mapping has a column.
     */
    VisualLayer<Row> getColorMapped();

    /**
     * Rows not filtered that have an explicit colour.
     */
    VisualLayer<Row> getColored();

    /**
     * The selected row, while exactly one row is selected.
     */
    VisualLayer<Row> getSingleSelected();

    /**
     * The selected rows, while more than one row is selected.
     */
    VisualLayer<Row> getMultipleSelected();

    /**
     * The probed row.
     */
    VisualLayer<Row> getProbed();
}
