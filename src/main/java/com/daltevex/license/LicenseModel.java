package com.daltevex.license;

/**
 * The licence of an application for one licensee.
 */
public interface LicenseModel {

    /**
     * The answer of a verification.
     */
    enum State {
        Valid, Invalid, Unregistered
    }

    /**
     * What a key is valid for: the product, or one major version of it.
     */
    enum Validity {
        Product, ProductMajorVersionNumber
    }

    /**
     * The date a key's term is measured against.
     */
    enum Expiration {
        CurrentDate, ReleaseDate
    }

    State verify();
}
