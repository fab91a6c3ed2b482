/*
 * Empty base; subclasses supply the entire ParallelCoordinatesSettings implementation.
 */
package com.daltevex.high_d.parallelcoordinates;

public abstract class AbstractParallelCoordinatesSettings implements ParallelCoordinatesSettings {

}
