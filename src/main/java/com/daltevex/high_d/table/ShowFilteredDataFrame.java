/*
 * Presents one of two data frames through a single remapped frame, picked by a shared boolean
 * property. When the property is true, the complete frame is shown; when it is false, the filtered
 * frame is shown. A listener on the property repeats that choice on every change.
 */
package com.daltevex.high_d.table;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.ReMappedDataFrame;

public class ShowFilteredDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {
    private MutableProperty<Boolean> showFiltered;

    private final DataFrame<R, C, V> filteredDataFrame;
    private final DataFrame<R, C, V> completeDataFrame;

    /**
     * Kept as one instance so the same object can be removed from an old property in
     * `setShowFiltered`.
     */
    final PropertyListener<Boolean> propertyListener = new PropertyListener<Boolean>() {
        public void propertyChanged(PropertyEvent<Boolean> event) {
            updateDataset();
        }
    };

    public ShowFilteredDataFrame(DataFrame<R, C, V> filteredDataFrame, DataFrame<R, C, V> completeDataFrame, MutableProperty<Boolean> showFiltered) {
        // No frame is passed here; `setShowFiltered` below sets one right away through
        // `updateDataset`.
        super(null, null);
        this.filteredDataFrame = filteredDataFrame;
        this.completeDataFrame = completeDataFrame;
        setShowFiltered(showFiltered);
    }

    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        // Detaches from the previous property first; otherwise changes to that property would
        // still switch this frame.
        if (this.showFiltered != null) {
            this.showFiltered.removePropertyListener(propertyListener);
        }

        this.showFiltered = showFiltered;
        // A null property is not accepted, because the listener is added to it directly.
        showFiltered.addPropertyListener(propertyListener);
        updateDataset();
    }

    private void updateDataset() {
        setDataFrame(showFiltered.getValue() ? completeDataFrame : filteredDataFrame);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return showFiltered;
    }

    public DataFrame<R, C, V> getFilteredDataFrame() {
        return filteredDataFrame;
    }

    public DataFrame<R, C, V> getCompleteDataFrame() {
        return completeDataFrame;
    }


}
