package com.daltevex.crossplatform;

/**
 * The window of an application: {@link #setup} puts the main component in, {@link #show} opens it.
 */
public interface CPApplicationContext<Component> {
    void setup(CPComponent<Component> mainComponent);

    void show();
}
