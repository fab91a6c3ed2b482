package com.daltevex.high_d.list.javafx;

import com.daltevex.high_d.list.AbstractListView;
import com.daltevex.high_d.list.ListModel;

/**
 * JavaFX binding of AbstractListView; the model is handed straight to the superclass.
 */
public class JavaFXListView extends AbstractListView {

    public JavaFXListView(ListModel model) {
        super(model);
    }

    @Override
    public void setStyleClass(String... styleClasses) {

    }

    @Override
    public Object getNativeComponent() {
        return null;
    }
}
