/*
 * View contract: AbstractBarChart passes it the model, a null model on detach, and the license.
 */
package com.daltevex.high_d.barchart;

import com.daltevex.license.LicenseModel;

public interface BarChartView<Component, Color, Row, Column> {

    void setLicenseModel(LicenseModel model);

    void setModel(BarChartModel model);

    BarChartModel getModel();
}
