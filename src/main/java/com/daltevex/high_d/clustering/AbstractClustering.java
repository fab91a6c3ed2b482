/*
 * Builds a panel with a Create Clusters button above a categorical filter. When the button runs,
 * it groups the rows the visual does not filter out with k-means++, separately inside each axis
 * group. Each row becomes a point of its normalized axis values, and the clusters from all groups
 * get consecutive ids. A row-to-cluster map then becomes the binning strategy of a single binning
 * dimension, which the filter below shows as categories. setModel must supply that dimension
 * before the button does anything.
 */
package com.daltevex.high_d.clustering;

import com.daltevex.command.Command;
import com.daltevex.util.logging.Logging;
import com.daltevex.crossplatform.CPButton;
import com.daltevex.crossplatform.CPSplitPanel;
import com.daltevex.high_d.HighDFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.molap.subset.SingleBinningDimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.ml.clustering.Cluster;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;

public abstract class AbstractClustering<Component, Color, Row, Column> implements Clustering<Component, Color, Row, Column> {

    private final CPSplitPanel<Component> nativeComponent;

    private HighDFactory<Component, Color, ?, ?, Row, Column, Object> factory;

    protected SingleBinningDimension<Row, ?> binningDimension;

    public AbstractClustering(HighDFactory<Component, Color, ?, ?, Row, Column, ?> factory) {
        nativeComponent = factory.getCPFactory().createVerticalSplitPanel();

        final CPButton<Component> createClusters = factory.getCPFactory().createButton("Create Clusters");
        nativeComponent.setFirstWidget(createClusters);

        // The command reads the constructor's factory parameter, which shadows the field, so a
        // later setModel with another factory changes the binning dimension used here but not the
        // data that is clustered.
        createClusters.setCommand(new Command() {
            public void execute() {
                if (binningDimension == null) {
                    return;
                }
                binningDimension.filterAll();
                final List<List<High_DPoint<Row>>> groupValues = new ArrayList();
                for (AxisGroupModel<Row, Column> group : factory.getAxisHierarchy().getAxisGroupHierarchy().breadthFirstIterator()) {
                    final List<High_DPoint<Row>> values = new ArrayList();
                    groupValues.add(values);
                    for (Row r : factory.getDataFrame().rows()) {
                        if (!factory.getVisual().getFilter().isFiltered(r)) {
                            // One slot per axis of the group, in axis order, each scaled by that
                            // axis's normalization.
                            double[] v = new double[group.getAxisOrder().size()];
                            int c = 0;
                            boolean missing = false;
                            for (AxisModel<Row, Column> axisModel : group.getAxisOrder()) {
                                Number value = axisModel.getValue(r);
                                if (value != null) {
                                    v[c] = axisModel.getNormalized(value.doubleValue());
                                } else {
                                    v[c] = Double.NaN;
                                    missing = true;
                                }
                                c++;
                            }
                            // A row with any missing value is left out of this group entirely
                            // rather than clustered with a NaN coordinate.
                            if (!missing) {
                                values.add(new High_DPoint<Row>(r, factory.getDataFrame().getRowAddress(r), v));
                            }
                        }
                    }
                }

                try {
                    final Map<Row, HighD_Cluster<Row>> rowCluster = new HashMap<Row, HighD_Cluster<Row>>();

                    // Ids keep counting across groups, so if the first group yields 20 clusters,
                    // the second starts at 21.
                    int clusterId = 1;
                    for (List<High_DPoint<Row>> values : groupValues) {
                        if (values.isEmpty()) {
                            continue;
                        }
                        // k is capped by the point count so the clusterer never asks for more
                        // clusters than points: 7 points give 7 clusters, 500 give 20.
                        final List<? extends Cluster<High_DPoint<Row>>> clusters = new KMeansPlusPlusClusterer(Math.min(values.size(), 20)).cluster(values);
                    for (Cluster<High_DPoint<Row>> cluster : clusters) {
                        HighD_Cluster<Row> highDCluster = new HighD_Cluster<Row>(clusterId, cluster);
                        clusterId++;
                        final List<High_DPoint<Row>> points = highDCluster.getCluster().getPoints();
                        for (High_DPoint<Row> point : points) {
                            // A row present in several groups keeps the cluster of the last group
                            // visited in breadth-first order, since put overwrites.
                            rowCluster.put(point.getRow(), highDCluster);
                        }
                    }
                    }


                    // Installed only after every group has clustered successfully; if clustering
                    // throws, the previous strategy stays in place.
                    binningDimension.setBinningStrategy(new SingleBinningDimension.SingleBinningStrategy() {
                        @Override
                        public boolean isBinnable(Object o) {
                            // Rows absent from the map, such as filtered rows or rows with a
                            // missing value, are not binned.
                            return rowCluster.get(o) != null;
                        }

                        @Override
                        public Object rowToBin(Object o) {
                            // The HighD_Cluster itself is the bin, labeled by its toString.
                            return rowCluster.get(o);
                        }
                    });
                } catch (Exception e) {
                    Logging.getInstance().process(e);
                }
            }
        });


        if (factory != null && factory.getSubsetDataFrame() != null) {
            // Binds to the subset data frame's binning dimension named "Clusters".
            setModel(factory, factory.getSubsetDataFrame().getBinningDimension("Clusters", null));
        }
    }

    @Override
    public void setModel(final HighDFactory factory, final SingleBinningDimension<Row, ?> model) {
        this.factory = factory;
        if (factory != null) {
            // Replaced only for a non-null factory; a null factory keeps the previous dimension.
            binningDimension = model;

            CategoricalFilterComponent<Component, Color> filter = createCategoricalFilterComponent(factory);

            if (filter != null) {
                filter.getNullLabel().setValue("Unclustered");
                filter.getOrientation().setValue(CategoricalFilterComponent.Orientation.Horizontal);
                filter.setInteractionMode(factory.getInteractionMode());
                filter.setColorTheme(factory.getColorTheme());
                // Fills the lower half of the split panel; if the subclass returns null, the panel
                // keeps its previous lower widget.
                nativeComponent.setLastWidget(filter);
            }
        }
    }

    public abstract CategoricalFilterComponent<Component, Color> createCategoricalFilterComponent(HighDFactory factory);

    @Override
    public Component getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }
}
