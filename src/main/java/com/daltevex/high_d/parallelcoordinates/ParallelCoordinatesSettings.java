/*
 * Marker type for plot settings; it declares no members.
 */
package com.daltevex.high_d.parallelcoordinates;

public interface ParallelCoordinatesSettings {
}
