/*
 * Declares a controller class that has no fields, constructors or methods.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.javafx;

public class JavaFXTParallelCoordinatesMatrixController {
}
