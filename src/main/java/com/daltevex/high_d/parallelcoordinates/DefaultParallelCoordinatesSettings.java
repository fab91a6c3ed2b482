/*
 * Concrete settings class that adds nothing to AbstractParallelCoordinatesSettings; the model uses
 * it by default.
 */
package com.daltevex.high_d.parallelcoordinates;

public class DefaultParallelCoordinatesSettings extends AbstractParallelCoordinatesSettings {
}
