/*
 * AbstractHeatMap gives a view a null model when detaching it.
 */
package com.daltevex.high_d.heatmap;

import com.daltevex.license.LicenseModel;

public interface HeatMapView<Component, Color, Row, Column> {

    void setLicenseModel(LicenseModel licenseModel);

    void setModel(HeatMapModel model);

    HeatMapModel getModel();
}
