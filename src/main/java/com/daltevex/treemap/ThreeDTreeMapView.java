/*
 * Declares a platform component of native type C that takes a tree map model through setModel.
 */
package com.daltevex.treemap;

import com.daltevex.crossplatform.CPComponent;

public interface ThreeDTreeMapView<N, Row, Column, Color, Font, C> extends CPComponent<C> {
    void setModel(TreeMapModel<N, Row, Column, Color, Font> treeMapModel);
}
