/*
 * Fills an output from an input and reports whether any conversion applied.
 */
package com.daltevex.type.convert;

public interface AutoConverter {

    boolean convert(TypeConverter.Input input, TypeConverter.Output output);

}
