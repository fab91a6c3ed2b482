/*
 * Sorts the rows of a VisualObjects into eight layers according to filter, colouring, colour
 * mapping, selection and probing. Listeners set in the constructor on those five sources clear the
 * cached rows of the layers each one affects and then notify the listeners of those layers. A
 * cleared layer rebuilds its rows, together with the rows of the layers computed in the same pass,
 * the next time any of them is read. The visual's monitor guards every layer's rows, but
 * notification runs outside it.
 */
package com.daltevex.visual;

import com.daltevex.coloring.ColoringEvent;
import com.daltevex.coloring.ColoringListener;
import com.daltevex.coloring.MutableColoring;
import com.daltevex.coloring.implementation.SimpleColoring;
import com.daltevex.colormapping.ColorMappingEvent;
import com.daltevex.colormapping.ColorMappingListener;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A visual over a set of objects with its own filter and colouring. The layers are sorted out
 * lazily, when first read after a change, and a change tells only the listeners of the layers it
 * can alter: the probing only the probed layer, the selection the two selection layers, the
 * colouring and the colour mapping the layers of rows not filtered, the filter all of them.
 */
public class SimpleVisual<Color, Row, C> implements Visual<Color, Row, C> {

    /**
     * Read by index when the selection and base layers are rebuilt; their rows keep its order.
     */
    private final VisualObjects<Row> objects;
    private final MutableSingleSelection<Row> probing;
    private final MutableSelection<Row> selection;
    private final MutableFilter<Row> filter = new SimpleFilter<Row>();
    private final MutableColoring<Color, Row> coloring = new SimpleColoring<Color, Row>();
    private final MutableColorMapping<Color, Row, C> colorMapping;
    /**
     * Neither annotation selection is watched here, so changes to them invalidate no layer.
     */
    private final MutableSingleSelection<Object> annotationProbing = new SimpleSingleSelection<Object>();
    private final MutableSelection<Object> annotationSelection = new SimpleSelection<Object>();

    private final Layer filtered = new Layer();
    private final Layer active = new Layer();
    private final Layer visible = new Layer();
    private final Layer colorMapped = new Layer();
    private final Layer colored = new Layer();
    private final Layer singleSelected = new Layer();
    private final Layer multipleSelected = new Layer();
    private final Layer probed = new Layer();

    /**
     * One pass fills all five, so they are invalidated together.
     */
    private final List<Layer> baseLayers = List.of(filtered, active, visible, colorMapped, colored);
    private final List<Layer> selectionLayers = List.of(singleSelected, multipleSelected);
    /**
     * The rows of every layer depend on the filter, so a filter change clears all eight.
     */
    private final List<Layer> allLayers = List.of(filtered, active, visible, colorMapped, colored, singleSelected, multipleSelected, probed);

    /**
     * Probing and selection of its own, starting empty.
     */
    public SimpleVisual(VisualObjects<Row> objects, MutableColorMapping<Color, Row, C> colorMapping) {
        this(objects, new SimpleSingleSelection<Row>(), new SimpleSelection<Row>(), colorMapping);
    }

    /**
     * Shares the given probing and selection, e.g. with another visual.
     */
    public SimpleVisual(VisualObjects<Row> objects, MutableSingleSelection<Row> probing, MutableSelection<Row> selection,
                        MutableColorMapping<Color, Row, C> colorMapping) {
        this.objects = objects;
        this.probing = probing;
        this.selection = selection;
        this.colorMapping = colorMapping;

        // Each source clears only the layers whose rows it decides; none of these listeners is
        // removed in this class.
        probing.addSelectionListener(new SelectionListener<Row>() {
            @Override
            public void selectionChanged(SelectionEvent<Row> event) {
                invalidate(List.of(probed));
            }
        });
        selection.addSelectionListener(new SelectionListener<Row>() {
            @Override
            public void selectionChanged(SelectionEvent<Row> event) {
                invalidate(selectionLayers);
            }
        });
        filter.addFilterListener(new FilterListener<Row>() {
            @Override
            public void filterChanged(FilterEvent<Row> event) {
                invalidate(allLayers);
            }
        });
        coloring.addColoringListener(new ColoringListener<Row>() {
            @Override
            public void coloringChanged(ColoringEvent<Row> event) {
                // Colouring decides whether an unfiltered row lands in colored or in colorMapped
                // or visible.
                invalidate(baseLayers);
            }
        });
        colorMapping.addColorMappingListener(new ColorMappingListener() {
            @Override
            public void colorMappingChanged(ColorMappingEvent event) {
                // Whether a colour map is set decides between colorMapped and visible.
                invalidate(baseLayers);
            }
        });
    }

    @Override
    public MutableSingleSelection<Row> getProbing() {
        return probing;
    }

    @Override
    public MutableSelection<Row> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<Row> getFilter() {
        return filter;
    }

    @Override
    public MutableColoring<Color, Row> getColoring() {
        return coloring;
    }

    @Override
    public MutableColorMapping<Color, Row, C> getColorMapping() {
        return colorMapping;
    }

    @Override
    public MutableSingleSelection<Object> getAnnotationProbing() {
        return annotationProbing;
    }

    @Override
    public MutableSelection<Object> getAnnotationSelection() {
        return annotationSelection;
    }

    @Override
    public VisualLayer<Row> getActive() {
        return active;
    }

    @Override
    public VisualLayer<Row> getVisible() {
        return visible;
    }

    @Override
    public VisualLayer<Row> getFiltered() {
        return filtered;
    }

    @Override
    public VisualLayer<Row> getColorMapped() {
        return colorMapped;
    }

    @Override
    public VisualLayer<Row> getColored() {
        return colored;
    }

    @Override
    public VisualLayer<Row> getSingleSelected() {
        return singleSelected;
    }

    @Override
    public VisualLayer<Row> getMultipleSelected() {
        return multipleSelected;
    }

    @Override
    public VisualLayer<Row> getProbed() {
        return probed;
    }

    /**
     * Drops the rows of the layers, then tells their listeners (outside the lock).
     */
    private void invalidate(List<Layer> layers) {
        // The lock is held only while the rows are dropped; the next reader to take it rebuilds
        // them.
        synchronized (this) {
            for (Layer layer : layers) {
                layer.rows = null;
            }
        }
        // Listeners run outside the lock, so one that blocks does not hold up readers on other
        // threads; the copy-on-write list lets listeners be added or removed while this loop runs.
        for (Layer layer : layers) {
            for (VisualListener listener : layer.listeners) {
                listener.visualChanged();
            }
        }
    }

    /**
     * Sorts the rows into the layers the given one belongs with. Each layer gets a new list, never
     * changed afterwards, so a drawing may go on iterating a list that a change has replaced.
     */
    private synchronized List<Row> rows(Layer layer) {
        // Null marks stale rows, so a layer read twice with no change in between is sorted only
        // once.
        if (layer.rows == null) {
            if (layer == probed) {
                // Inactive probing counts as no probed row.
                final Row row = probing.isActive() ? probing.getSelected() : null;
                // A probed row that the filter hides leaves the layer empty.
                probed.rows = row != null && !filter.isFiltered(row) ? Collections.singletonList(row) : Collections.<Row>emptyList();
            } else if (layer == singleSelected || layer == multipleSelected) {
                final List<Row> selected = new ArrayList<Row>();
                if (selection.isActive()) {
                    // Inactive selection skips the scan and leaves both layers empty; otherwise
                    // every object is checked in order.
                    for (int i = 0, n = objects.getObjectCount(); i < n; i++) {
                        final Row row = objects.getObject(i);
                        if (selection.isSelected(row) && !filter.isFiltered(row)) {
                            selected.add(row);
                        }
                    }
                }
                // At most one of the two gets the list: one row r gives singleSelected [r] and
                // multipleSelected empty, three rows give multipleSelected all three and
                // singleSelected empty.
                singleSelected.rows = selected.size() == 1 ? selected : Collections.<Row>emptyList();
                multipleSelected.rows = selected.size() > 1 ? selected : Collections.<Row>emptyList();
            } else {
                // Read once per pass, so all unfiltered, uncoloured rows of the pass go the same
                // way.
                final boolean mapping = colorMapping.getColorMap() != null;
                final List<Row> filteredRows = new ArrayList<Row>();
                final List<Row> activeRows = new ArrayList<Row>();
                final List<Row> visibleRows = new ArrayList<Row>();
                final List<Row> colorMappedRows = new ArrayList<Row>();
                final List<Row> coloredRows = new ArrayList<Row>();
                for (int i = 0, n = objects.getObjectCount(); i < n; i++) {
                    final Row row = objects.getObject(i);
                    if (filter.isFiltered(row)) {
                        filteredRows.add(row);
                        // A filtered row goes into the filtered layer only.
                        continue;
                    }
                    // Each unfiltered row goes to active and to exactly one of colored,
                    // colorMapped or visible; an explicit colour wins over the map, and visible
                    // gets only rows with neither.
                    activeRows.add(row);
                    if (coloring.isColored(row)) {
                        coloredRows.add(row);
                    } else if (mapping) {
                        colorMappedRows.add(row);
                    } else {
                        visibleRows.add(row);
                    }
                }
                // All five are set while the lock is held, so a reader sees them all from the same
                // pass.
                filtered.rows = filteredRows;
                active.rows = activeRows;
                visible.rows = visibleRows;
                colorMapped.rows = colorMappedRows;
                colored.rows = coloredRows;
            }
        }
        return layer.rows;
    }

    private final class Layer implements VisualLayer<Row> {
        /**
         * Copy-on-write, so invalidate can iterate it while other threads add or remove listeners.
         */
        private final List<VisualListener> listeners = new CopyOnWriteArrayList<VisualListener>();
        /**
         * Null while it must be sorted out again; guarded by the visual.
         */
        private List<Row> rows;

        @Override
        public boolean isActive() {
            // Active means the layer has at least one row, rebuilding it first if stale.
            return !rows(this).isEmpty();
        }

        @Override
        public int getObjectCount() {
            return rows(this).size();
        }

        @Override
        public Iterable<Row> iterable(int first, int last) {
            // last is inclusive, so first 0 and last 2 give three rows; bounds outside the list
            // make subList throw IndexOutOfBoundsException.
            return rows(this).subList(first, last + 1);
        }

        @Override
        public Iterator<Row> iterator() {
            return rows(this).iterator();
        }

        @Override
        public void addVisualListener(VisualListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeVisualListener(VisualListener listener) {
            listeners.remove(listener);
        }
    }
}
