/*
 * Adds setters through which engines write each row's X and Y coordinates.
 */
package com.daltevex.high_d.mds;

public interface MutableMDSModel extends MDSModel {
    public void setX(int row, double x);

    public void setY(int row, double y);

}
