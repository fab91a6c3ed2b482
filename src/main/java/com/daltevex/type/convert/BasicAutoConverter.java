/*
 * Chooses a type for the input's values by trying fresh converters in a fixed order, then writes
 * the chosen type to the output. For numeric or boolean matches it also writes the parsed values.
 * The common-type result is set first, and any later match overwrites it.
 */
package com.daltevex.type.convert;

public class BasicAutoConverter implements AutoConverter {

    public boolean convert(TypeConverter.Input input, TypeConverter.Output output) {
        boolean converted = false;
        ToCommonTypeConverter commonConverter = new ToCommonTypeConverter();
        ToDoubleTypeConverter doubleConverter = new ToDoubleTypeConverter();
        ToIntegerTypeConverter integerConverter = new ToIntegerTypeConverter();
        ToBooleanTypeConverter booleanConverter = new ToBooleanTypeConverter();

        if (commonConverter.isConvertable(input)) {
            output.setType(commonConverter.getCommon());
            converted = true;
        }

        if (doubleConverter.isConvertable(input)) {
            // Reached only when every non-blank value is a Double or double-parsable text; integer
            // wins when that text is all ints, e.g. {"1", " 2 "} gives Integer while {"1.5"} gives
            // Double.
            if (integerConverter.isConvertable(input)) {
                output.setType(integerConverter.convert(input, output));
            } else {
                output.setType(doubleConverter.convert(input, output));
            }
            converted = true;
        } else if (booleanConverter.isConvertable(input)) {
            output.setType(booleanConverter.convert(input, output));
            converted = true;
        }

        return converted;
    }
}
