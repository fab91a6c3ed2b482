package com.daltevex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lazy Iterable helpers: nothing is copied or evaluated until iteration, except in makeList,
 * makeCollection and makeArray.
 */
public class Iterables {

    /**
     * Examples:
     * <pre>
     *     Iterables.forIntArray(1, 3, 5, 7, 9)
     * </pre>
     * @param array The array to iterate into an iterable
     * @return the iterable implementation
     */
    public static Iterable<Integer> forIntArray(final int... array) {
        // The array is captured, not copied; each iterator() starts at index 0, and a null array
        // iterates as empty.
        return new Iterable<Integer>() {
            @Override
            public final Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    private int index = 0;

                    @Override
                    public final boolean hasNext() {
                        return (array != null && array.length > index);
                    }

                    @Override
                    public final void remove() {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public final Integer next() {
                        return array[index++];
                    }
                };
            }
        };
    }


    /**
     * Examples:
     * <pre>
     *     Iterables.forArray("a", "b", "c", "d") = { "a", "b", "c", "d" }
     *     Iterables.forArray("a", "b", "c", "d").iterator().next() = "a"
     *     Iterables.forArray("a", "b", "c", "d").iterator().hasNext() == true
     * </pre>
     * @param array The array to iterate into an iterable
     * @param <T> The generic typ for this iterable
     * @return the iterable implementation
     */
    public static <T> Iterable<T> forArray(final T... array) {
        // The array is captured, not copied; each iterator() starts at index 0, and a null array
        // iterates as empty.
        return new Iterable<T>() {
            @Override
            public final Iterator<T> iterator() {
                return new Iterator<T>() {
                    private int index = 0;

                    @Override
                    public final boolean hasNext() {
                        return (array != null && array.length > index);
                    }

                    @Override
                    public final T next() {
                        return array[index++];
                    }

                    @Override
                    public final void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    /**
     * Examples:
     * <pre>
     *     Iterables.exclude(Iterables.forArray(null, "a", "b", "c", "d"), null) = { "a", "b", "c", "d" }
     * </pre>
     * Contract: the comparison order is "item.equals(exclude)" i.e. "source.equals(exclude) == true <=> source is as the value of exclude"
     * @param source The iterable to filter
     * @param exclude The item to exclude from iterable
     * @param <T> The generic type for this iterable
     * @return the iterable implementation excluding all values "equal" to exclude
     * @see #conditional(Iterable, com.daltevex.utils.Iterables.Condition)
     */
    public static <T> Iterable<T> exclude(Iterable<T> source, final T exclude) {
        // equals is called on the element, never on exclude, so exclude may be null; a null
        // element matches only a null exclude.
        return conditional(source, new Condition<T>() {
            @Override
            public final boolean apply(T source) {
                if (source == null) {
                    return source != exclude;
                } else {
                    return !source.equals(exclude);
                }
            }
        });
    }

    /**
     * Examples:
     * <pre>
     *     Iterables.nonNull(Iterables.forArray(null, "a", "b", "c", "d")) = { "a", "b", "c", "d" }
     * </pre>
     * @param source The iterator to filter
     * @param <T> The generic type for this iterable
     * @return the iterable implementation without any null values
     */
    public static <T> Iterable<T> nonNull(Iterable<T> source) {
        return conditional(source, new Condition<T>() {
            @Override
            public final boolean apply(T source) {
                return (source != null);
            }
        });
    }

    /**
     * Creates a new iterable that lays on top of the given iterable but applys a filtering condition on all values.
     * The will only be considered for iteration if the condition will be fulfilled. Otherwise they will be ignored as
     * not default value or similar will be entered.
     * Examples:
     * <pre>
     *     Iterables.conditional(Iterables.forArray("a", "b", "c", "d"), condition) // the condition filtering only lower case letters
     * </pre>
     * @param original The iterable to filter
     * @param condition The condition to be fulfilled for each item the be part of the conditional iterable
     * @param <T> The generic type for this iterable
     * @return the iterable implementation applying the condition
     * @see #exclude(Iterable, Object)
     */
    public static <T> Iterable<T> conditional(final Iterable<T> original, final Condition<? super T> condition) {
        // Every iterator() starts a fresh pass over original and tests the condition lazily, one
        // element at a time.
        return new Iterable<T>() {
            @Override
            public final Iterator<T> iterator() {
                return new Iterator<T>() {
                    private Iterator<T> source = original.iterator();

                    // One element of lookahead carried from hasNext to next.
                    private T next = null;

                    private boolean needsFetch = true;

                    // Whether the last fetch found an element; null elements are valid values.
                    private boolean found = false;

                    @Override
                    public final boolean hasNext() {
                        // Fetches only once per element, so repeated hasNext calls do not skip
                        // values.
                        if (needsFetch) {
                            next = fetch();
                            needsFetch = false;
                        }

                        // The found flag from fetch marks the end of the source.
                        return found;
                    }

                    @Override
                    public final T next() {
                        // next without a prior hasNext fetches by itself; needsFetch is then set
                        // so the following call moves on.
                        if (needsFetch) {
                            next = fetch();
                        }
                        needsFetch = true;

                        return next;
                    }

                    private T fetch() {
                        T fetched;
                        while (source.hasNext()) {
                            fetched = source.next();
                            if (condition.apply(fetched)) {
                                found = true;
                                return fetched;
                            }
                        }

                        found = false;
                        return null;
                    }

                    @Override
                    public final void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    /**
     * Examples:
     * <pre>
     *     Iterables.convert(Iterables.forArray("1", "2", "3"), new StringToInterger(converter))
     *          = { 1, 2, 3}
     * </pre>
     * @param original The iterable to convert
     * @param converter The converter to be applied for every item in the source
     * @param <T> The original generic type, the one of the source iterable
     * @param <C> The target generic type, the one of the resulting iterable
     * @return the conversion applied iterable
     */
    public static <T, C> Iterable<C> convert(final Iterable<T> original, final Converter<? super T, C> converter) {
        // The converter runs on every next call and results are not cached, so a second pass
        // converts again.
        return new Iterable<C>() {
            @Override
            public final Iterator<C> iterator() {
                return new Iterator<C>() {
                    private Iterator<T> source = original.iterator();

                    @Override
                    public final boolean hasNext() {
                        return source.hasNext();
                    }

                    @Override
                    public final C next() {
                        return converter.convert(source.next());
                    }

                    @Override
                    public final void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    /**
     * A converter interface of converting object from T ot C
     * @param <T> The generic source type
     * @param <C> The generic target type
     */
    public static interface Converter<T, C> {

        /**
         * Executes the conversion from T to C
         */
        C convert(T source);
    }

    /**
     * A generic standart implemention to convert any {@link Object} to a {@link String}
     */
    public static class ToStringConverter implements Converter<Object, String> {

        @Override
        public String convert(Object source) {
            // A null source stays null instead of becoming "null".
            if (source != null) {
                return source.toString();
            }
            return null;
        }
    }

    /**
     * A condition to be tested for
     * @param <T> The generic source type
     */
    public static interface Condition<T> {

        /**
         * Applies the condition to the given item and returns whether the condition is meet or not
         */
        boolean apply(T source);
    }

    /**
     * Concatenates Iterables into a single one
     *
     * @param inputs input Iterables
     * @return a sequentially concatenated Iterable
     *
     * @param <E> element type
     */
    @SafeVarargs
    public static <E> Iterable<E> concatenate(Iterable<? extends E>... inputs) {
        // Arrays.asList wraps the varargs array without copying it.
        return concatenate(Arrays.asList(inputs));
    }

    /**
     * Concatenates Iterables into a single one
     *
     * @param inputs
     *          input iterators
     * @return a sequentially concatenated iterable
     *
     * @param <E> the element type
     *
     */
    public static <E> Iterable<E> concatenate(
            final Iterable<Iterable<? extends E>> inputs) {
        return new Iterable<E>() {

            @Override
            public final Iterator<E> iterator() {

                final Iterator<Iterable<? extends E>> iterators = inputs.iterator();

                // No inputs at all gives an empty iterator.
                if (!iterators.hasNext()) {
                    return Collections.emptyIterator();
                }

                return new Iterator<E>() {

                    // Starts with the first input; the advance() call below skips leading empty
                    // inputs.
                    private Iterator<? extends E> current = nextIterator();

                    @Override
                    public final void remove() {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public final boolean hasNext() {
                        return current.hasNext();
                    }

                    @Override
                    public final E next() {
                        E next = current.next();
                        // Moving on right after each element keeps current.hasNext() accurate, so
                        // hasNext needs no lookahead. Example: inputs [], [1], [], [2, 3] yield 1,
                        // 2, 3.
                        advance();
                        return next;
                    }

                    private Iterator<? extends E> nextIterator() {
                        return iterators.next().iterator();
                    }

                    private Iterator<E> advance() {
                        // Skips any run of empty inputs; stops on the last input even if it is
                        // empty, so hasNext then returns false.
                        while (!current.hasNext() && iterators.hasNext()) {
                            current = nextIterator();
                        }
                        return this;
                    }

                }.advance();
            }
        };
    }

    /**
     * Copies eagerly into a new ArrayList in iteration order, consuming the iterable once.
     */
    public static <E> List<E> makeList(final Iterable<E> iter) {
        List<E> list = new ArrayList<E>();
        for (E item : iter) {
            list.add(item);
        }
        return list;
    }

    /**
     * Returns the same ArrayList that makeList builds.
     */
    public static <E> Collection<E> makeCollection(final Iterable<E> iter) {
        return makeList(iter);
    }

    /**
     * Returns the elements in an array of the given array's type, in the given array itself if it
     * is large enough, as Collection.toArray(array) does.
     */
    public static <E> E[] makeArray(final Iterable<E> iter, final E[] array) {
        return makeList(iter).toArray(array);
    }
}
