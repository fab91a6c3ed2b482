/*
 * Holds an application's description as final fields. The constructor stores all seven values as
 * given, and each getter returns its field unchanged, with no checks or defaults.
 */
package com.daltevex.application;

import com.daltevex.license.LicenseModel;

public class SimpleApplicationModel implements ApplicationModel {
    private final String name;
    private final String edition;
    private final String version;
    private final String mainClass;
    private final String copyright;
    private final LicenseModel.Validity validity;
    private final LicenseModel.Expiration expiration;

    /**
     * Nothing is validated here, so a null argument comes back as-is from its getter.
     */
    public SimpleApplicationModel(String name, String edition, String version, String mainClass, String copyright, LicenseModel.Validity validity, LicenseModel.Expiration expiration) {
        this.name = name;
        this.edition = edition;
        this.version = version;
        this.mainClass = mainClass;
        this.copyright = copyright;
        this.validity = validity;
        this.expiration = expiration;
    }

    public String getName() {
        return name;
    }

    public String getEdition() {
        return edition;
    }

    public String getVersion() {
        return version;
    }

    public String getMainClass() {
        return mainClass;
    }

    public String getCopyright() {
        return copyright;
    }

    public LicenseModel.Validity getValidity() {
        return validity;
    }

    public LicenseModel.Expiration getExpiration() {
        return expiration;
    }

    /**
     * Shows only the name and version. For example, name "App" and version "1.0" give "App 1.0",
     * and a null name prints as "null".
     */
    @Override
    public String toString() {
        return name + " " + version;
    }
}
