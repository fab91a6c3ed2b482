/*
 * Recognises values that are all whole-number text within int range and rewrites them as Integer
 * objects. Trimmed strings go through Integer.parseInt in the check and Integer.valueOf in the
 * conversion, which accept the same text. Nulls are skipped, and blank strings are ignored in the
 * check.
 */
package com.daltevex.type.convert;

public class ToIntegerTypeConverter implements TypeConverter {

    @Override
    public boolean isConvertable(Input input) {
        if (input.getType() != Integer.class) {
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
                                // Rejects decimals and out-of-range text: "1.0" and "3000000000"
                                // both throw here and make the whole input unconvertable.
                                Integer.parseInt(stringValue);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }
                    } else if (!(value instanceof Integer)) {
                        return false;
                    }
                }
            }
            // Only a non-blank string clears nothingSet, so input holding just Integer objects or
            // nulls returns false.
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
                // Blank or unparsable strings and non-Integer objects become null; Integer objects
                // and nulls are not written.
                if (value instanceof String) {
                    String stringValue = ((String) value).trim();
                    if (!stringValue.equals("")) {
                        try {
                            output.set(i, Integer.valueOf(stringValue));
                        } catch (NumberFormatException e) {
                            output.set(i, null);
                        }
                    } else {
                        output.set(i, null);
                    }
                } else if (!(value instanceof Integer)) {
                    output.set(i, null);
                }
            }
        }

        return Integer.class;
    }

    @Override
    public Class getType() {
        return Integer.class;
    }
}
