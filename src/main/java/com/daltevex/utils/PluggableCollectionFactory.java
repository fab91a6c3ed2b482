package com.daltevex.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates the collections whose implementation depends on the platform the code runs on.
 */
public class PluggableCollectionFactory {
    private static final PluggableCollectionFactory INSTANCE = new PluggableCollectionFactory();

    public static PluggableCollectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A list that may be changed while it is iterated; iterations see the list as it was when
     * they began.
     */
    public <T> List<T> copyOnWriteArrayList() {
        return new CopyOnWriteArrayList<T>();
    }
}
