package com.daltevex.high_d.mds.pca;

import com.daltevex.high_d.mds.MDSModel;

/**
 * Provides information about the point in the resulting map suggested by PCA
 */
public interface PCAModel extends MDSModel {    
    
    /**
     * Sets the horizontal map position of the given row.
     */
    public void setX(int row, double x);
    
    /**
     * Sets the vertical map position of the given row.
     */
    public void setY(int row, double y);
    
}
