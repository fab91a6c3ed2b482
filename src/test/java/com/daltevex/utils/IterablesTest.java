/*
 * Checks that Iterables.makeArray copies a list, in order, into an array of the element type of
 * the array passed in.
 */
package com.daltevex.utils;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class IterablesTest {

    @Test
    void makeArrayGivesAnArrayOfTheElementsType() {
        final String[] strings = Iterables.makeArray(List.of("a", "b"), new String[0]);
        assertArrayEquals(new String[]{"a", "b"}, strings);
    }
}
