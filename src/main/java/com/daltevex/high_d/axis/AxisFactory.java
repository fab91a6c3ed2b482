/*
 * Builds and caches one axis model per column of a data frame, choosing the model type from the
 * column's class through the CPFactory. Every model gets the same data frames, probing, selection
 * and filter, so all axes act on shared row state.
 */
package com.daltevex.high_d.axis;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AxisFactory<R, C> {
    /**
     * Cache used by getAxisModel; failed lookups are not stored.
     */
    private final Map<C, AxisModel<R, C>> axisModels;

    private final CPFactory factory;

    private final DataFrame<R, C, ?> dataFrame;
    private final SubsetDataFrame<R, C, ?> subsetDataFrame;
    private final DataFrame<?, C, ?> annotationDataFrame;

    private final SingleSelection<R> probing;
    private final Selection<R> selection;
    private final MutableFilter<R> filter;

    public AxisFactory(CPFactory factory, DataFrame<R, C, ?> dataFrame, SubsetDataFrame<R, C, ?> subsetDataFrame,
                       DataFrame<?, C, ?> annotationDataFrame, SingleSelection<R> probing, Selection<R> selection, MutableFilter<R> filter) {
        this.factory = factory;
        this.dataFrame = dataFrame;
        this.subsetDataFrame = subsetDataFrame;
        this.annotationDataFrame = annotationDataFrame;
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;
        axisModels = new HashMap<C, AxisModel<R, C>>();
    }

    /**
     * Returns the cached model or creates one. A missing column yields null, which is not cached,
     * so each later call retries and logs again.
     */
    public AxisModel getAxisModel(C columnName) {
        if (!axisModels.containsKey(columnName)) {
            final AxisModel axisModel;
            if ((axisModel = createAxisModel(columnName)) != null) {
                axisModels.put(columnName, axisModel);
                return axisModel;
            } else {
                return null;
            }
        } else {
            return axisModels.get(columnName);
        }
    }

    /**
     * Always builds a new model and bypasses the cache, so a direct call gives a model separate
     * from the one getAxisModel hands out.
     */
    public AxisModel<R, C> createAxisModel(C columnName) {
        final AxisModel<R, C> axisModel;
        if (dataFrame.getColumnIndex().contains(columnName)) {
            final Class columnClass = dataFrame.getColumnClass(columnName);
            // The order of tests matters. Dates and boxed numbers such as Integer are Comparable
            // too, so the numeric and date checks come before the categorical one. Every other
            // class gets the generic model.
            if (factory.isNumericType(columnClass)) {
                axisModel = new DefaultAxisModel<R, C>(dataFrame, annotationDataFrame, subsetDataFrame, columnName, probing, selection, filter);
            } else if (factory.isAssignableFrom(Date.class, columnClass)) {
                axisModel = new DateAxisModel<R, C>(factory, dataFrame, annotationDataFrame, subsetDataFrame, columnName, probing, selection, filter);
            } else if (factory.isAssignableFrom(Comparable.class, columnClass)) {
                axisModel = new CategoricalAxisModel<R, C>(dataFrame, annotationDataFrame, subsetDataFrame, columnName, probing, selection, filter);
            } else {
                axisModel = new GenericAxisModel<R, C>(dataFrame, annotationDataFrame, subsetDataFrame, columnName, probing, selection, filter);
            }
        } else {
            System.err.println("Cannot find column name " + columnName);
            axisModel = null;
        }
        return axisModel;
    }
}
