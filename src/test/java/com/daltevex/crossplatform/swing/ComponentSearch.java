package com.daltevex.crossplatform.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

/**
 * Finds a component in a Swing tree, depth first, the way the tests look for buttons, sliders and
 * labels.
 */
public final class ComponentSearch {
    private ComponentSearch() {
    }

    /**
     * The first component below the container of the type that passes the test, or null.
     */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<? super T> test) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends Component> T find(Container container, Class<T> type) {
        return find(container, type, component -> true);
    }
}
