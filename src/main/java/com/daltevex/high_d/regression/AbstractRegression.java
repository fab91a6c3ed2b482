/*
 * Base for regression components: the constructor asks the factory's cross-platform factory for
 * one form panel, and getNativeComponent returns that panel's underlying native component.
 */
package com.daltevex.high_d.regression;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.high_d.HighDFactory;

public abstract class AbstractRegression<Component, Color, Row, Column>
        implements Regression<Component, Color, Row, Column> {

    private final CPComponent<Component> nativeComponent;


    public AbstractRegression(HighDFactory<Component, Color, ?, ?, Row, Column, ?> factory) {
        nativeComponent = factory.getCPFactory().createFormPanel();
    }

    @Override
    public Component getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

}
