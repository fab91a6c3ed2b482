/*
 * Gives a spring layout per-row write access to position (with an optional fourth value W),
 * velocity and force, plus reads of Z, W, velocity and force. The engine clears a row's force with
 * setForce and then sums contributions through addForce, so addForce must add to the stored value.
 */
package com.daltevex.high_d.mds.spring;

import com.daltevex.high_d.mds.MDSModel;

public interface SpringModel extends MDSModel {
    void setPosition(int row, double x, double y, double z);

    void setPosition(int row, double x, double y, double z, double w);

    void setVelocity(int row, double x, double y, double z);

    void setForce(int row, double x, double y, double z);

    void setForceY(int row, double y);

    void setForceZ(int row, double z);

    void addForce(int row, double x, double y, double z);

    double getZ(int row);

    double getW(int row);

    double getVelocityX(int row);

    double getVelocityY(int row);

    double getVelocityZ(int row);

    double getForceX(int row);

    double getForceY(int row);

    double getForceZ(int row);
}
