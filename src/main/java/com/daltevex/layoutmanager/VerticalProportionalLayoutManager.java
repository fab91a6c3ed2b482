package com.daltevex.layoutmanager;

/**
 * Lays components out top to bottom, sharing the height in proportion to their heights.
 */
public class VerticalProportionalLayoutManager extends ProportionalLayoutManager {

    public VerticalProportionalLayoutManager() {
        super(false);
    }
}
