/*
 * Direction in which an Ordering sorts a parent's children.
 */
package com.daltevex.treemap;

public enum SortOrder {
    Ascending,
    Descending
}
