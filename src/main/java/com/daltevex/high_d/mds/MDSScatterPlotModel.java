/*
 * Shows a data frame as a two-dimensional scatter plot whose X and Y positions come from a
 * multidimensional-scaling layout rather than from any column. Choosing an algorithm replaces the
 * layout model, and start() builds a matching engine over matrices derived from the axis-ordered
 * data and runs it on the executor. Each engine iteration recomputes the shared plot bounds and
 * sends a change notification at most once per 250 ms. The two axis models read coordinates from
 * whichever layout model is current, looking rows up by their address, and report the shared
 * bounds. stop() detaches the listener and drops the engine, so a later start() builds a fresh
 * one.
 */
package com.daltevex.high_d.mds;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.Filter;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AbstractAxisModel;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisOrderDataFrame;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.mds.distance.DistanceMatrix;
import com.daltevex.high_d.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.high_d.mds.pca.PCAMDSEngine;
import com.daltevex.high_d.mds.pca.PCAModel;
import com.daltevex.high_d.mds.pca.SimplePCAModel;
import com.daltevex.high_d.mds.sammon.SammonMDSEngine;
import com.daltevex.high_d.mds.sammon.SimpleSammonModel;
import com.daltevex.high_d.mds.spring.FastNeighbouringSamplingSpringMDSEngine;
import com.daltevex.high_d.mds.spring.SimpleSpringModel;
import com.daltevex.high_d.mds.tsne.MatrixOperationsFactory;
import com.daltevex.high_d.mds.tsne.SimpleTSNEModel;
import com.daltevex.high_d.mds.tsne.TSNEMDSEngine;
import com.daltevex.high_d.scatterplot.AbstractScatterPlotModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.dataframe.NumberDataFrame;
import com.daltevex.molap.dataframe.matrix.CacheDistanceMatrix;
import com.daltevex.molap.dataframe.matrix.CacheMatrix;
import com.daltevex.molap.dataframe.matrix.CalibratedDistanceMatrix;
import com.daltevex.molap.dataframe.matrix.ColumnCorrelationMatrix;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.molap.dataframe.matrix.NormalizedMatrix;
import com.daltevex.molap.dataframe.matrix.StatMatrix;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.timer.CPExecutor;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;
import com.daltevex.visual.VisualObjects;

import java.util.Iterator;

public class MDSScatterPlotModel<Color, Row, C> extends AbstractScatterPlotModel<Color, Row, C> implements VisualObjects<Row> {
    /**
     * View of the data frame with columns in the axis group's axis order. Every layout model and
     * engine matrix is built from it, so the input column order follows that order.
     */
    private final AxisOrderDataFrame<Row, C, ?> dataModel;
    private final Visual<Color, Row, C> visual;

    /**
     * TSNE overrides toString() so it displays as "t-SNE". The exception messages below use
     * name(), which stays "TSNE".
     */
    public enum Algorithm {
        Sammon, Spring, TSNE {
            @Override
            public String toString() {
                return "t-SNE";
            }
        }, PCA;
    }

    /**
     * Starts on Spring. The listener added in the constructor rebuilds only the layout model on
     * each change, and the engine is chosen when start() is next called.
     */
    private final MutableSingleSelection<Algorithm> algorithm = new SimpleSingleSelection<Algorithm>(Algorithm.Spring);

    private final DataFrame<Row, C, ?> dataFrame;

    /**
     * Replaced whenever the algorithm changes. The axis models read this field on every call, so
     * they always see the latest layout model.
     */
    private MDSModel mdsModel;

    /**
     * Passed only to the Sammon and spring engines. Because the engine is built in start(), a new
     * value takes effect on the next start.
     */
    private int length = 100000;

    private final AxisModel xAxisModel;
    private final AxisModel yAxisModel;

    /**
     * These defaults remain only until updateMinMax() finds at least one available point. If none
     * is available, it returns before assigning, so the plot keeps these bounds.
     */
    private double minX = -1;
    private double minY = -1;
    private double maxX = 1;
    private double maxY = 1;

    /**
     * Constant true, so updateMinMax() always squares the extent around the centroid, and the
     * spring branch of createEngine() always creates its engine.
     */
    private final boolean centerOfMass = true;

    private MDSEngine engine;

    private final MatrixOperationsFactory matrixOperationsFactory;
    private final CPExecutor executor;

    public MDSScatterPlotModel(DataFrame<Row, C, ?> dataFrame, CPFactory factory, ColorMapFactory<Color> colorMapFactory, MatrixOperationsFactory matrixOperationsFactory, CPExecutor executor) {
        this(dataFrame, new SimpleVisual<Color, Row, C>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, C>(colorMapFactory, dataFrame)), factory, matrixOperationsFactory, executor);
    }

    public MDSScatterPlotModel(DataFrame<Row, C, ?> dataFrame, Visual<Color, Row, C> visual, CPFactory factory, MatrixOperationsFactory matrixOperationsFactory, CPExecutor executor) {
        this(dataFrame, visual, new DefaultAxisGroupModel<Row, C>(factory, "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()), matrixOperationsFactory, executor);
    }

    /**
     * Order matters: dataModel must exist before createMapModel() builds a layout model from it,
     * and the axis models are selected into x and y last. Those selections already exist because
     * field initializers run before this body.
     */
    public <V> MDSScatterPlotModel(DataFrame<Row, C, V> dataFrame, Visual<Color, Row, C> visual, AxisGroupModel<Row, C> axisGroupModel, MatrixOperationsFactory matrixOperationsFactory, CPExecutor executor) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        this.matrixOperationsFactory = matrixOperationsFactory;
        this.executor = executor;

        dataModel = new AxisOrderDataFrame<Row, C, V>(dataFrame, axisGroupModel.getAxisOrder());

        algorithm.addSingleSelectionListener(new SingleSelectionListener<Algorithm>() {
            public void selectionChanged(SingleSelectionEvent<Algorithm> event) {
                createMapModel();
            }
        });
        // Builds the initial Spring layout model and its bounds before any engine exists.
        createMapModel();

        xAxisModel = new MapAxisModel() {
            public String getName() {
                return "X";
            }

            public Class getType() {
                return Double.class;
            }

            public Iterator<Row> iterator() {
                return dataFrame.rows().iterator();
            }

            public Number getValue(Row row) {
                // Row keys are turned into the integer row address that the layout model is
                // indexed by.
                return mdsModel.getX(dataFrame.getRowAddress(row));
            }

            // Only layer 0 carries a value; every other layer yields null.
            public Number getValue(int layer, Row row) {
                if (layer == 0) {
                    return getValue(row);
                } else {
                    return null;
                }
            }

            public String getFormattedValue(int layer, Row row) {
                if (layer == 0) {
                    return getFormattedValue(row);
                } else {
                    return null;
                }
            }

            public double getMinimum() {
                return minX;
            }

            // The layout has no mean or standard deviation, so callers of these axes must not ask
            // for them.
            public double getMean() {
                throw new UnsupportedOperationException();
            }

            public double getStdDev() {
                throw new UnsupportedOperationException();
            }

            public double getMaximum() {
                return maxX;
            }

            // Degenerate only when the bounds coincide. The 5% margin is zero for a zero span, so
            // one point, or points all sharing an X, give equal bounds.
            public boolean isDegenerate() {
                return minX == maxX;
            }
        };

        yAxisModel = new MapAxisModel() {
            public String getName() {
                return "Y";
            }

            public Class getType() {
                return Double.class;
            }

            public Iterator<Row> iterator() {
                return dataFrame.rows().iterator();
            }

            public Number getValue(Row row) {
                return mdsModel.getY(dataFrame.getRowAddress(row));
            }

            public Number getValue(int layer, Row row) {
                if (layer == 0) {
                    return getValue(row);
                } else {
                    return null;
                }
            }

            public String getFormattedValue(int layer, Row row) {
                if (layer == 0) {
                    return getFormattedValue(row);
                } else {
                    return null;
                }
            }

            public double getMinimum() {
                return minY;
            }

            public double getMean() {
                throw new UnsupportedOperationException();
            }

            public double getStdDev() {
                throw new UnsupportedOperationException();
            }

            public double getMaximum() {
                return maxY;
            }

            public boolean isDegenerate() {
                return minY == maxY;
            }
        };

        getX().setSelected(xAxisModel);
        getY().setSelected(yAxisModel);
    }

    /**
     * Does nothing while an engine exists. lastIteration is set just before starting so that the
     * first iteration's timing is measured from the start.
     */
    public void start() {
        if (engine == null) {
            createEngine();
            engine.addEngineListener(engineListener);
            lastIteration = System.currentTimeMillis();
            startEngine(engine);
        }
    }

    /**
     * Running means an engine exists and it reports itself alive. After stop() or engineFinished()
     * the field is null, so this is false.
     */
    public boolean isRunning() {
        return engine != null && engine.isAlive();
    }

    /**
     * Picks the layout model for the selected algorithm. It then recomputes bounds and notifies
     * listeners so the plot redraws with the new model's coordinates.
     */
    private void createMapModel() {
        switch (algorithm.getSelected()) {
        case Sammon:
            mdsModel = new SimpleSammonModel(dataModel);
            break;
        case Spring:
            mdsModel = new SimpleSpringModel(dataModel);
            break;
        case TSNE:
            mdsModel = new SimpleTSNEModel(dataModel);
            break;
        case PCA:
            mdsModel = new SimplePCAModel(dataModel);
            break;
        default:
            throw new UnsupportedOperationException(algorithm.getSelected().name());
        }
        updateMinMax();
        fireScatterPlotChanged();
    }

    /**
     * Builds the engine for the selected algorithm around the current layout model, casting it to
     * the type each engine needs. It must run after createMapModel() has produced the model for
     * the same algorithm.
     */
    private void createEngine() {
        switch (algorithm.getSelected()) {
        case Sammon:
            // Sammon input: numeric view of the data, normalised using column statistics, then
            // Euclidean distances between every pair of rows.
            Matrix<Row, C> matrixModel = new NumberDataFrame(dataModel);
            Matrix<Row, C> normMatrixModel = new NormalizedMatrix<Row, C>(matrixModel, new StatMatrix(matrixModel));
            Matrix<Row, Row> distanceMatrix = new DistanceMatrix<Row, C>(normMatrixModel, new EuclideanDistanceStrategy<C>());
            // Caching is attempted. If it throws anything, the stack trace is printed and the
            // uncached distance matrix is used instead.
            try {
                distanceMatrix = new CacheDistanceMatrix(distanceMatrix);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            engine = new SammonMDSEngine((MutableMDSModel) mdsModel, distanceMatrix, length, executor);
            break;
        case Spring:
            Matrix<Row, C> matrix2Model = new NumberDataFrame(dataModel);
            Matrix<Row, C> normMatrix2Model = new NormalizedMatrix<Row, C>(matrix2Model, new StatMatrix(matrix2Model));
            distanceMatrix = new DistanceMatrix<Row, C>(normMatrix2Model, new EuclideanDistanceStrategy<C>());
            // Spring adds a calibration wrapper over the same normalised Euclidean distances
            // before caching.
            distanceMatrix = new CalibratedDistanceMatrix<Row>(distanceMatrix, 0.167, 100);
            try {
                distanceMatrix = new CacheDistanceMatrix(distanceMatrix);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (centerOfMass) {
                engine = new FastNeighbouringSamplingSpringMDSEngine((SimpleSpringModel) mdsModel, distanceMatrix, length, executor);
            }
            break;
        case TSNE:
            // t-SNE gets the cached normalised data matrix itself rather than a distance matrix,
            // plus the matrix-operations factory.
            Matrix<Row, C> matrix3Model = new NumberDataFrame(dataModel);
            Matrix<Row, C> normMatrix3Model = new NormalizedMatrix<Row, C>(matrix3Model, new StatMatrix(matrix3Model));
            try {
                normMatrix3Model = new CacheMatrix<Row, C>(normMatrix3Model);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            engine = new TSNEMDSEngine((MutableMDSModel) mdsModel, normMatrix3Model, matrixOperationsFactory, executor);
            break;
        case PCA:
            // PCA uses the raw numeric values without normalisation, together with their column
            // correlation matrix.
            Matrix<Row, C> matrix5Model = new NumberDataFrame(dataModel);
            engine = new PCAMDSEngine((PCAModel) mdsModel, matrix5Model, new ColumnCorrelationMatrix<Row, C>(matrix5Model), executor);
            break;
        default:
            throw new UnsupportedOperationException(algorithm.getSelected().name());
        }
    }

    /**
     * Recomputes the plot bounds from the current layout model. It scans all rows for the raw
     * extent, optionally squares that extent around the centroid of the available points, and then
     * adds a 5% margin on each side.
     */
    private void updateMinMax() {
        // Sentinels make the first row set every bound. The raw extent includes rows that are not
        // yet available; only the centroid skips them.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (int i = 0; i < mdsModel.getRowCount(); i++) {
            double x = mdsModel.getX(i);
            double y = mdsModel.getY(i);

            if (minX > x) {
                minX = x;
            }
            if (maxX < x) {
                maxX = x;
            }
            if (minY > y) {
                minY = y;
            }
            if (maxY < y) {
                maxY = y;
            }
        }

        // Center a square extent on the center of mass of the available points
        if (centerOfMass) {
            double originX = 0.0;
            double originY = 0.0;
            int count = 0;
            for (int i = 0; i < mdsModel.getRowCount(); i++) {
                if (mdsModel.isAvailable(i)) {
                    originX += mdsModel.getX(i);
                    originY += mdsModel.getY(i);
                    count++;
                }
            }
            if (count == 0) {
                // Nothing to centre on yet; keep the current bounds.
                return;
            }
            originX /= count;
            originY /= count;

            final double side = Math.max(maxX - minX, maxY - minY);

            // Half-width is the largest distance from the centroid to any raw bound on either
            // axis. Example: x in [0,10] and y in [0,4] with the centroid at (2,1) give mX=8 and
            // mY=3, so halfMax=8, x becomes [-6,10] and y becomes [-7,9].
            final double mX = Math.max(originX - minX, maxX - originX);
            final double mY = Math.max(originY - minY, maxY - originY);

            final double halfMax = Math.max(mX, mY);

            minX = originX - halfMax;
            maxX = originX + halfMax;

            minY = originY - halfMax;
            maxY = originY + halfMax;
        }

        // Continuing the example, each span is 16, so the margin is 0.8, and the stored bounds are
        // x [-6.8,10.8] and y [-7.8,9.8].
        double marginX = (maxX - minX) * 0.05;
        double marginY = (maxY - minY) * 0.05;

        this.minX = minX - marginX;
        this.maxX = maxX + marginX;

        this.minY = minY - marginY;
        this.maxY = maxY + marginY;
    }

    /**
     * Notifies listeners right after starting, so views can reflect the running state.
     */
    private void startEngine(MDSEngine engine) {
        engine.startEngine();
        fireScatterPlotChanged();
    }

    /**
     * The listener is removed before stopping so that no further iteration or finish events reach
     * this model. The engine field is then cleared so that start() can build a new engine.
     */
    public void stop() {
        if (engine != null) {
            engine.removeEngineListener(engineListener);
            engine.stopEngine();
            engine = null;
            fireScatterPlotChanged();
        }
    }

    /**
     * Affects only the Sammon and spring engines, and only on the next start().
     */
    public void setLength(int length) {
        this.length = length;
    }

    public MutableSingleSelection<Algorithm> getAlgorithm() {
        return algorithm;
    }

    public Visual<Color, Row, C> getVisual() {
        return visual;
    }

    public AxisGroupModel getAxisGroupModel() {
        return null;
    }

    public MutableSingleSelection<Row> getProbing() {
        return visual.getProbing();
    }

    public MutableSelection<Row> getSelection() {
        return visual.getSelection();
    }

    public Filter<Row> getFilter() {
        return visual.getFilter();
    }

    public MutableColorMapping<Color, Row, C> getColorMapping() {
        return visual.getColorMapping();
    }

    public MutableColoring<Color, Row> getColoring() {
        return visual.getColoring();
    }

    /**
     * Object indices follow the data frame's row order, which is also the order the axis models
     * use through getRow().
     */
    public int getObjectCount() {
        return dataFrame.getRowCount();
    }

    public Row getObject(int index) {
        return dataFrame.getRowKey(index);
    }

    public AxisModel getXAxisModel() {
        return xAxisModel;
    }

    public AxisModel getYAxisModel() {
        return yAxisModel;
    }

    public AxisModel getY2AxisModel() {
        return null;
    }

    public AxisModel getSizeAxisModel() {
        return null;
    }

    public DataFrame getDataFrame() {
        return dataFrame;
    }

    public DataFrame getAnnotationDataFrame() {
        return null;
    }

    /**
     * Selection holders for the plotted axes. The constructor fills them with the two layout axes,
     * and they are not replaced afterwards.
     */
    private final MutableSingleSelection<AxisModel<Row, C>> x = new SimpleSingleSelection<AxisModel<Row, C>>();
    private final MutableSingleSelection<AxisModel<Row, C>> y = new SimpleSingleSelection<AxisModel<Row, C>>();

    public MutableSingleSelection<AxisModel<Row, C>> getX() {
        return x;
    }

    public MutableSingleSelection<AxisModel<Row, C>> getY() {
        return y;
    }

    public MutableSingleSelection<AxisModel<Row, C>> getY2() {
        return null;
    }

    public MutableSingleSelection<AxisModel> getSize() {
        return null;
    }

    /**
     * Receives engine callbacks. Bounds are recomputed on every iteration, but repaints are
     * throttled, so the axis bounds may change several times between notifications.
     */
    final MDSEngineListener engineListener = new MDSEngineListener() {
            public void engineIterated(MDSEngineEvent event) {
                updateMinMax();
                long current = System.currentTimeMillis();
                final long timePerIteration = current - lastIteration;
                lastIteration = System.currentTimeMillis();
                // Throttle repaints to at most one every 250 ms
                if (current - lastUpdate > 250) {
                    fireScatterPlotChanged();
                    lastUpdate = current;
                }
            }

            // stop() already notifies listeners, so finishing produces two change notifications.
            public void engineFinished(MDSEngineEvent event) {
                stop();
                fireScatterPlotChanged();
            }
        };
    /**
     * Initialised at construction, so iterations within 250 ms of construction do not trigger a
     * repaint.
     */
    private long lastUpdate = System.currentTimeMillis();
    private long lastIteration;

    /**
     * Shared base for the X and Y layout axes. The setters are no-ops, so bounds change only
     * through updateMinMax(), and most descriptive getters return null because the axis has no
     * backing column.
     */
    private abstract class MapAxisModel extends AbstractAxisModel<Row, C> {
        @Override
        public MutableProperty<Boolean> getButtonModel() {
            return null;
        }

        @Override
        public boolean isNumerical() {
            return true;
        }

        /**
         * The row count comes from the layout model, while getRow() maps indices through the data
         * frame's row order.
         */
        public int getRowCount() {
            return mdsModel.getRowCount();
        }

        public Row getRow(int row) {
            return getObject(row);
        }

        public SingleSelection<Row> getProbing() {
            return null;
        }

        public Selection<Row> getSelection() {
            return null;
        }

        public MutableFilter<Row> getFilter() {
            return null;
        }

        public void setMinimum(double min) {
        }

        public void setMaximum(double max) {
        }

        public void setMinMax(double min, double max) {
        }

        public DataFrameHelper.ColumnStatistics getColumnStatistics() {
            return null;
        }

        public MutableBoundedInterval getInterval() {
            return null;
        }

        public MutableBoundedInterval getScaledInterval() {
            return null;
        }

        public C getColumn() {
            return null;
        }

        public String getFormattedMinimum() {
            return null;
        }

        public String getFormattedMaximum() {
            return null;
        }

        public String getFormattedValue(Row row) {
            return null;
        }

        public String getFormattedValue(double value) {
            return null;
        }

        public Object getOriginalFloorValue(double value) {
            return null;
        }

        public Object getOriginalCeilValue(double value) {
            return null;
        }

        public OrdinalDimension getDimension() {
            return null;
        }
    }
}
