/*
 * Finds the one exact runtime class shared by every non-null input value and keeps it in
 * commonType, which getCommon, getType and convert read afterwards. isConvertable must therefore
 * run first.
 */
package com.daltevex.type.convert;

public class ToCommonTypeConverter implements TypeConverter {

    private Class commonType;

    @Override
    public boolean isConvertable(Input input) {
        Object value;
        boolean nothingSet = true;
        commonType = null;
        for (int i = 0; i < input.size(); i++) {
            value = input.get(i);
            if (value != null) {
                if (commonType == null) {
                    commonType = value.getClass();
                    nothingSet = false;
                } else if (commonType != value.getClass()) {
                    commonType = null;
                    break;
                }
            }
        }

        // True only when some value was non-null, all classes matched exactly and that class
        // differs from the input type; e.g. {"a", null, "b"} on Object input gives String.
        // Otherwise commonType falls back to the input type.
        if (!nothingSet && commonType != null && commonType != input.getType()) {
            return true;
        }

        commonType = input.getType();
        return false;
    }

    public Class getCommon() {
        return commonType;
    }

    @Override
    public Class convert(Input input, Output output) {
        for (int i = 0; i < input.size(); i++) {
            output.set(i, input.get(i));
        }

        return commonType;
    }

    @Override
    public Class getType() {
        return commonType;
    }
}
