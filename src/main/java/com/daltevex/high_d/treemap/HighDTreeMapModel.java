package com.daltevex.high_d.treemap;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.ColorMappingEvent;
import com.daltevex.colormapping.ColorMappingListener;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.CPImageFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A tree map model over the rows of a High-D data frame that shares the probing, selection and
 * filter of the other High-D views: probing or selecting a leaf probes or selects its row, and a
 * group selects all rows below it; rows probed, selected or filtered elsewhere are probed,
 * selected or filtered as leaves here. Nodes are coloured by the column the High-D colour mapping
 * uses, when it uses one. The High-D coloring of single rows is not shown.
 */
public class HighDTreeMapModel<Color, Font, N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column> extends DefaultTreeMapModel<N, Row, Column, Color, Font> {

    private final MutableSingleSelection<Row> rowProbing;
    private final MutableSelection<Row> rowSelection;
    private final MutableFilter<Row> rowFilter;
    private final MutableColorMapping<Color, Row, Column> colorMapping;

    /**
     * Set while one side is written from the other, so that the echo is not written back.
     */
    private boolean syncing;

    /**
     * The shared probing, selection and filter hold these weakly, and the colour mapping holds a
     * {@link WeakColorMappingListener}, so a discarded model is not kept alive by them.
     */
    private final SingleSelectionListener<Row> rowProbingListener = event -> sync(this::probeNode);
    private final SelectionListener<Row> rowSelectionListener = event -> sync(this::selectNodes);
    private final FilterListener<Row> rowFilterListener = event -> filterNodes();

    public HighDTreeMapModel(DataFrame<Row, Column, ?> dataFrame, MutableSingleSelection<Row> probing, MutableSelection<Row> selection, MutableFilter<Row> filter,
                             MutableColorMapping<Color, Row, Column> colorMapping, MutableColoring<Color, Row> coloring,
                             CPFactory<?, Font, ?, Color> factory, ColorMapFactory<Color> colorMapFactory, CPImageFactory imageFactory) {
        super(dataFrame, factory, colorMapFactory, imageFactory);
        this.rowProbing = probing;
        this.rowSelection = selection;
        this.rowFilter = filter;
        this.colorMapping = colorMapping;

        getProbing().addSingleSelectionListener(event -> sync(() -> {
            final N node = event.getCurrentSelection();
            final Row row = node != null && node.isLeaf() ? node.getRow() : null;
            if (!Objects.equals(rowProbing.getSelected(), row)) {
                rowProbing.setSelected(row);
            }
        }));
        rowProbing.addWeakSingleSelectionListener(rowProbingListener);
        getSelection().addSelectionListener(event -> sync(() -> {
            final List<Row> rows = new ArrayList<Row>();
            for (N node : getSelection().getSelectedSet()) {
                addRows(node, rows);
            }
            rowSelection.setSelectedIterable(rows);
        }));
        rowSelection.addWeakSelectionListener(rowSelectionListener);
        rowFilter.addWeakFilterListener(rowFilterListener);
        colorMapping.addColorMappingListener(new WeakColorMappingListener(this));
        // A new tree has new nodes: they take the rows' state again
        addListener(new TreeMapListener() {
            @Override
            public void treeMapChanged(TreeMapEvent event) {
                if (event.isGroupByChanged()) {
                    sync(() -> {
                        probeNode();
                        selectNodes();
                    });
                    filterNodes();
                }
            }

            @Override
            public void tableModelChanged() {
            }
        });
        colorByMapping();
        sync(this::selectNodes);
        filterNodes();
    }

    private void sync(Runnable update) {
        if (!syncing) {
            syncing = true;
            try {
                update.run();
            } finally {
                syncing = false;
            }
        }
    }

    private void probeNode() {
        final N node = rowProbing.getSelected() != null ? getNode(rowProbing.getSelected()) : null;
        if (getProbing().getSelected() != node) {
            getProbing().setSelected(node);
        }
    }

    private void selectNodes() {
        final List<N> nodes = new ArrayList<N>();
        for (Row row : rowSelection.getSelectedSet()) {
            final N node = getNode(row);
            if (node != null) {
                nodes.add(node);
            }
        }
        getSelection().setSelectedIterable(nodes);
    }

    private void filterNodes() {
        final List<N> filtered = new ArrayList<N>();
        final List<N> unfiltered = new ArrayList<N>();
        for (Row row : dataFrame.rows()) {
            final N node = getNode(row);
            if (node != null) {
                (rowFilter.isFiltered(row) ? filtered : unfiltered).add(node);
            }
        }
        getFilter().setFiltered(filtered, unfiltered, this);
    }

    private void colorByMapping() {
        final Column column = colorMapping.getColumn();
        if (column != null) {
            getSettings().setColorByName(dataFrame.getColumnName(column));
        }
    }

    /**
     * Colours the model it holds weakly by the mapping, and leaves the mapping once that model is
     * gone.
     */
    private static class WeakColorMappingListener implements ColorMappingListener {
        private final WeakReference<HighDTreeMapModel<?, ?, ?, ?, ?>> model;

        WeakColorMappingListener(HighDTreeMapModel<?, ?, ?, ?, ?> model) {
            this.model = new WeakReference<HighDTreeMapModel<?, ?, ?, ?, ?>>(model);
        }

        @Override
        public void colorMappingChanged(ColorMappingEvent event) {
            final HighDTreeMapModel<?, ?, ?, ?, ?> current = model.get();
            if (current != null) {
                current.colorByMapping();
            } else {
                event.getColorMapping().removeColorMappingListener(this);
            }
        }
    }

    private void addRows(N node, List<Row> rows) {
        if (node.isLeaf()) {
            rows.add(node.getRow());
        } else {
            for (N child : getChildren(node)) {
                addRows(child, rows);
            }
        }
    }
}
