/*
 * Builds and caches one axis model per column of the data frame, choosing the kind of model from
 * the column's class. Every model it creates receives the same data frame, annotation and subset
 * frames, probing, selection and filter objects given to the constructor. A change to the filter
 * through one axis therefore reaches the filter object that every other axis also holds. Later
 * calls to getAxisModel with the same column key return the cached model.
 */
package com.daltevex.high_d.axis;

import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;

import java.util.Date;
import java.util.HashMap;

/**
 * Creates suitable {@link AxisModel} instances for dataFrame columns.
 */
public class AxisFactory<R, C> {

    /**
     * Maps a column key to its model. Only successfully built models are stored, so a missing
     * column is looked up again on every call.
     */
    private final HashMap axisModels;

    private final CPFactory factory;

    private final DataFrame<R, C, ?> dataFrame;

    private final SubsetDataFrame<R, C, ?> subsetDataFrame;

    private final DataFrame<?, C, ?> annotationDataFrame;

    private final SingleSelection<R> probing;

    private final Selection<R> selection;

    private final MutableFilter<R> filter;

    public AxisFactory(CPFactory factory, final DataFrame<R, C, ?> dataFrame, final SubsetDataFrame<R, C, ?> subsetDataFrame,
                       final DataFrame<?, C, ?> annotationDataFrame, final SingleSelection<R> probing,
                       final Selection<R> selection, final MutableFilter<R> filter) {
        this.factory = factory;
        this.dataFrame = dataFrame;
        this.subsetDataFrame = subsetDataFrame;
        this.annotationDataFrame = annotationDataFrame;
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;
        axisModels = new HashMap();
    }

    public AxisModel getAxisModel(final C columnIndex) {
        if (!axisModels.containsKey(columnIndex)) {
            final C column = columnIndex;
            final AxisFactory<R, C> factory1 = this;
            final AxisModel axisModel;

            // The tests run in order and the first match wins: numeric, then Date, then any
            // Comparable, and otherwise the generic model. Because java.util.Date implements
            // Comparable, moving the Comparable test earlier would send date columns to the
            // categorical model.
            if (dataFrame.getColumnIndex().contains(column)) {
                final Class type = factory1.dataFrame.getColumnClass(column);
                if (factory.isNumericType(type)) {
                    axisModel = new DefaultAxisModel<R, C>(factory1.dataFrame, factory1.annotationDataFrame, factory1.subsetDataFrame, column, factory1.probing, factory1.selection, factory1.filter);
                } else if (factory.isAssignableFrom(Date.class, type)) {
                    axisModel = new DateAxisModel<R, C>(factory, factory1.dataFrame, factory1.annotationDataFrame, factory1.subsetDataFrame, column, factory1.probing, factory1.selection, factory1.filter);
                } else if (factory.isAssignableFrom(Comparable.class, type)) {
                    axisModel = new CategoricalAxisModel<R, C>(factory1.dataFrame, factory1.annotationDataFrame, factory1.subsetDataFrame, column, factory1.probing, factory1.selection, factory1.filter);
                } else {
                    axisModel = new GenericAxisModel<R, C>(factory1.dataFrame, factory1.annotationDataFrame, factory1.subsetDataFrame, column, factory1.probing, factory1.selection, factory1.filter);
                }
            } else {
                // An unknown column is reported on standard error and yields null rather than an
                // exception, so callers must check the result for null.
                System.err.println("Cannot find column name " + column);
                axisModel = null;
            }
            if (axisModel != null) {
                axisModels.put(columnIndex, axisModel);
                return axisModel;
            } else {
                return null;
            }
        } else {
            return (AxisModel) axisModels.get(columnIndex);
        }
    }
}
