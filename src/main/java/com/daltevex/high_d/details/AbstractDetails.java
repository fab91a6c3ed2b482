/*
 * Builds a read-only table widget that shows the details data frame for a factory's data and
 * visual, and exposes that widget's platform component. The constructor wraps the factory's data
 * frame in a DetailsDataFrame and hands it to a new table with interaction turned off. It keeps
 * the table so getNativeComponent can delegate to it.
 */
package com.daltevex.high_d.details;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.high_d.HighDFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.table.Table;
import com.daltevex.table.TableFactory;

public abstract class AbstractDetails<Component, Color, Row, Column> implements Details<Component, Color, Row, Column> {

    private final CPComponent<Component> nativeComponent;

    public AbstractDetails(HighDFactory<Component, Color, ?, ?, Row, Column, ?> highDFactory, TableFactory<Component, Color> tableFactory) {
        final DataFrame detailsDataFrame = new DetailsDataFrame(highDFactory.getDataFrame(), highDFactory.getVisual());
        Table table = tableFactory.createTable();
        table.getInteractionMode().setValue(Table.InteractionMode.None);
        table.setModel(detailsDataFrame, null);
        // The table from the factory must also implement CPComponent, otherwise this cast throws
        // ClassCastException.
        nativeComponent = (CPComponent) table;
    }

    @Override
    public Component getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }
}
