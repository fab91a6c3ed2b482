/*
 * Panel contract exposing the underlying platform-specific UI component.
 */
package com.daltevex.treeplot;

public interface TreePlotPanel<Component> {

    Component getNativeComponent();


}
