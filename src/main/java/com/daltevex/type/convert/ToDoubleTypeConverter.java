/*
 * Recognises values that are all decimal number text and rewrites them as Double objects. Both the
 * check and the conversion use Double.valueOf on trimmed strings. Nulls are skipped; blank strings
 * are ignored in the check and become null in the conversion.
 */
package com.daltevex.type.convert;

public class ToDoubleTypeConverter implements TypeConverter {

    @Override
    public boolean isConvertable(Input input) {
        if (input.getType() != Double.class) {
            boolean nothingSet = true;
            Object value;
            for (int i = 0; i < input.size(); i++) {
                value = input.get(i);
                if (value != null) {
                    if (value instanceof String) {
                        String stringValue = ((String) value).trim();
                        if (!stringValue.equals("")) {
                            nothingSet = false;
                            try {
                                Double.valueOf(stringValue);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }
                    } else if (!(value instanceof Double)) {
                        return false;
                    }
                }
            }
            // Only a parsable non-blank string clears nothingSet, so input of just Double objects,
            // nulls or blanks returns false, as does input already typed Double.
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
                // Example: " 1e3 " becomes 1000.0; unparsable text and non-Double objects become
                // null, while Double objects and nulls are not written.
                if (value instanceof String) {
                    String stringValue = ((String) value).trim();
                    if (!stringValue.equals("")) {
                        try {
                            output.set(i, Double.valueOf(stringValue));
                        } catch (NumberFormatException e) {
                            output.set(i, null);
                        }
                    } else {
                        output.set(i, null);
                    }
                } else if (!(value instanceof Double)) {
                    output.set(i, null);
                }
            }
        }

        return Double.class;
    }

    @Override
    public Class getType() {
        return Double.class;
    }
}
