/*
 * Converter contract: isConvertable tests an Input, then convert writes values into an Output and
 * returns the resulting class.
 */
package com.daltevex.type.convert;

public interface TypeConverter {

    boolean isConvertable(Input input);

    Class convert(Input input, Output output);

    Class getType();

    public static interface Output {

        void setType(Class type);

        void set(int index, Object value);
    }

    public static interface Input {

        Class getType();

        Object get(int index);

        int size();
    }
}
