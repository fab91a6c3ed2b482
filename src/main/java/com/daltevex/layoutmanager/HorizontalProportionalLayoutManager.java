package com.daltevex.layoutmanager;

/**
 * Lays components out left to right, sharing the width in proportion to their widths.
 */
public class HorizontalProportionalLayoutManager extends ProportionalLayoutManager {

    public HorizontalProportionalLayoutManager() {
        super(true);
    }
}
