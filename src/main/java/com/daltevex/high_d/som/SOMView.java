/*
 * View side of a SOM, bound to one model at a time and given a license model.
 */
package com.daltevex.high_d.som;

import com.daltevex.license.LicenseModel;

public interface SOMView<Component, Color, Row, Column> {

    void setLicenseModel(LicenseModel licenseModel);

    void setModel(SOMModel somModel);

    SOMModel getModel();

}
