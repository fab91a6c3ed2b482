package com.daltevex.application;

import com.daltevex.license.LicenseModel;

/**
 * What an application tells of itself: name, version, copyright years and edition, and how its licence is checked.
 */
public interface ApplicationModel {

    String getName();

    String getEdition();

    String getVersion();

    String getMainClass();

    String getCopyright();

    LicenseModel.Validity getValidity();

    LicenseModel.Expiration getExpiration();
}
