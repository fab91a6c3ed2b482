/*
 * Front for a SOM's model, view and controller, each readable and replaceable, plus the native
 * component to embed in a user interface.
 */
package com.daltevex.high_d.som;

public interface SOM<Component, Color, Row, Column> {
    
    public SOMModel getModel();

    public void setModel(SOMModel<Color, Row, Column> model);

    public SOMView getView();

    public void setView(SOMView<Component, Color, Row, Column> view);

    public SOMController getController();

    public void setController(SOMController controller);

    public Component getNativeComponent();

}
