/*
 * Controller side of a SOM: it is bound to a view, or given null to detach.
 */
package com.daltevex.high_d.som;

public interface SOMController<Component, Color, Row, Column> {
    
    void setView(SOMView<Component, Color, Row, Column> view);

}
