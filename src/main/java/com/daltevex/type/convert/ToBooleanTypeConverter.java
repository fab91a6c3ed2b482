/*
 * Recognises values that are all boolean text and rewrites them as Boolean objects. isConvertable
 * and convert apply the same rules: nulls are skipped, strings are trimmed, blank strings are
 * ignored, and only "true" or "false" in any letter case pass.
 */
package com.daltevex.type.convert;

public class ToBooleanTypeConverter implements TypeConverter {
    @Override
    public boolean isConvertable(Input input) {
        if (input.getType() != Boolean.class) {
            boolean nothingSet = true;
            Object value;
            for (int i = 0; i < input.size(); i++) {
                value = input.get(i);
                if (value != null) {
                    if (value instanceof String) {
                        String stringValue = ((String) value).trim();
                        if (!stringValue.equals("")) {
                            nothingSet = false;
                            if (!(stringValue.equalsIgnoreCase("true")
                                    || stringValue.equalsIgnoreCase("false"))) {
                                return false;
                            }
                        }
                    } else if (!(value instanceof Boolean)) {
                        return false;
                    }
                }
            }
            // Only a non-blank string clears nothingSet, so input holding just Boolean objects,
            // nulls or blank strings returns false, as does input whose type is already Boolean.
            if (!nothingSet) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Class convert(Input input, Output output) {
        Object value;
        for (int i = 0; i < input.size(); i++) {
            value = input.get(i);
            if (value != null) {
                // Example: " TRUE " trims to "TRUE" and is stored as true; blank or other text and
                // non-Boolean objects are stored as null, while Boolean objects and nulls are not
                // written at their index.
                if (value instanceof String) {
                    String stringValue = ((String) value).trim();
                    if (!stringValue.equals("")
                            && (stringValue.equalsIgnoreCase("true")
                            || stringValue.equalsIgnoreCase("false"))) {
                        output.set(i, Boolean.parseBoolean(stringValue));
                    } else {
                        output.set(i, null);
                    }
                } else if (!(value instanceof Boolean)) {
                    output.set(i, null);
                }
            }
        }

        return Boolean.class;
    }

    @Override
    public Class getType() {
        return Boolean.class;
    }
}
