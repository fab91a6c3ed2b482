package com.daltevex.license;

import com.daltevex.application.ApplicationModel;

/**
 * A licence given by a licensee and a key. No key scheme is known here, so no key verifies: a missing key answers
 * {@link State#Unregistered}, any other key {@link State#Invalid}, and the views show their unregistered notice.
 */
public class SimpleLicenseModel implements LicenseModel {

    private final ApplicationModel applicationModel;
    private final String licensee;
    private final String key;

    public SimpleLicenseModel(ApplicationModel applicationModel, String licensee, String key) {
        this.applicationModel = applicationModel;
        this.licensee = licensee;
        this.key = key;
    }

    @Override
    public State verify() {
        if (licensee == null || key == null || key.trim().isEmpty()) {
            return State.Unregistered;
        }
        return State.Invalid;
    }

    @Override
    public String toString() {
        return "SimpleLicenseModel{application=" + applicationModel.getName() + ", licensee=" + licensee + '}';
    }
}
