package com.daltevex.format;

/**
 * Turns values into text and back, independent of any toolkit.
 *
 * @param <N> the toolkit's format type
 */
public interface CPFormat<N> {

    /**
     * Where formatted values sit in a cell.
     */
    enum HorizontalAlignment {
        Left, Center, Right
    }

    /**
     * Text that the format cannot read.
     */
    class ParsingException extends Exception {
        private final int errorOffset;

        public ParsingException(String message, int errorOffset) {
            super(message);
            this.errorOffset = errorOffset;
        }

        /**
         * Where in the text reading failed.
         */
        public int getErrorOffset() {
            return errorOffset;
        }
    }

    String format(Object value);

    /**
     * @param html whether the text goes into HTML
     */
    String format(Object value, boolean html);

    Object parse(String s) throws ParsingException;

    /**
     * The pattern the format was made from, or null.
     */
    String getPattern();

    N getNativeFormat();

    /**
     * @return the alignment for formatted values, or null for no preference
     */
    HorizontalAlignment getHorizontalAlignment();

    /**
     * @return a style class for formatted values, or null for none
     */
    String getClassName();
}
