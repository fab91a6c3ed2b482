package com.daltevex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps maps, lists and arrays as RandomAccessIterable, sharing the source rather than copying it.
 */
public class RandomAccessIterables {

    /**
     * Creates a {@link RandomAccessIterable} from the given map. The iteration goes through every key in the
     * map and the get method will throw a {@link UnsupportedOperationException}.
     * @param map the map to convert
     * @param <T> The generic type of this iterable, thus the keys generic type, i.e. the value type
     * @return the random access iterable
     */
    public static <T> RandomAccessIterable<T> forMap(final Map<T, ?> map) {
        // A plain map has no index, so only size and iteration work; iteration follows the map's
        // keySet order.
        return new RandomAccessIterable<T>() {
            @Override
            public final int size() {
                // A null map reports size 0.
                if (map != null) {
                    return map.size();
                }

                return 0;
            }

            @Override
            public final T get(int index) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final Iterator<T> iterator() {
                return map.keySet().iterator();
            }
        };
    }

    /**
     * Creates a {@link RandomAccessIterable} from the given map. The iteration goes through every key in the
     * map and the get method returns the key at the given index.
     * @param map the map to convert
     * @param <T> The generic type of this iterable, thus the keys generic type, i.e. the value type
     * @return the random access iterable
     */
    public static <T> RandomAccessIterable<T> forMap(final IndexedNavigableMap<T, ?> map) {
        // Iteration follows keySet order; get(index) goes through exactKey.
        return new RandomAccessIterable<T>() {
            @Override
            public final int size() {
                if (map != null) {
                    return map.size();
                }

                return 0;
            }

            @Override
            public final T get(int index) {
                return map.exactKey(index);
            }

            @Override
            public final Iterator<T> iterator() {
                return map.keySet().iterator();
            }
        };
    }

    /**
     * Creates a {@link RandomAccessIterable} from the given list
     * @param list the list to convert
     * @param <T> The generic type of this iterable
     * @return the random access iterable
     */
    public static <T> RandomAccessIterable<T> forList(final List<T> list) {
        return new RandomAccessIterable<T>() {
            @Override
            public final int size() {
                if (list != null) {
                    return list.size();
                }

                return 0;
            }

            @Override
            public final T get(int index) {
                // Cost follows the list type: constant for ArrayList, linear for LinkedList.
                return list.get(index);
            }

            @Override
            public final Iterator<T> iterator() {
                return list.iterator();
            }
        };
    }

    /**
     * Creates a {@link RandomAccessIterable} from the given primitive int array
     * @param array the array to convert
     * @return the random access iterable
     */
    public static RandomAccessIterable<Integer> forArray(final int... array) {
        // Elements are autoboxed to Integer on every get or next.
        return new RandomAccessIterable<Integer>() {
            @Override
            public final int size() {
                if (array != null) {
                    return array.length;
                }

                return 0;
            }

            @Override
            public final Integer get(int index) {
                return array[index];
            }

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
     * Creates a {@link RandomAccessIterable} from the given array
     * @param array the array to convert
     * @param <T> The generic type of this iterable
     * @return the random access iterable
     */
    public static <T> RandomAccessIterable<T> forArray(final T... array) {
        return new RandomAccessIterable<T>() {
            @Override
            public final int size() {
                if (array != null) {
                    return array.length;
                }

                return 0;
            }

            @Override
            public final T get(int index) {
                return array[index];
            }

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
     * Creates an array list containing a copy of all of the values from the given iterable.
     * @param iterable The source iterable to convert
     * @param <T> The generic type
     * @return Returns an {@link ArrayList} object with every value as item in it
     */
    public static <T> ArrayList<T> toArrayList(RandomAccessIterable<T> iterable) {
        // Presized from size(), then filled in iteration order.
        ArrayList<T> list = new ArrayList<T>(iterable.size());
        for (T value : iterable) {
            list.add(value);
        }

        return list;
    }

    public static String[] sortToString(RandomAccessIterable<Object> values) {
        // Reads through get(index), so the source needs indexed access; the form returned by
        // forMap(Map) throws here.
        String[] sortedValues = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            sortedValues[i] = (value != null ? value.toString() : null);
        }
        // Sorts by string form, lexicographically: 10, 9, 100 becomes "10", "100", "9".
        Arrays.sort(sortedValues, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a == null || b == null) {
                    return (a == null ? (b == null ? 0 : -1) : 1);
                }
                return a.compareTo(b);
            }
        });

        return sortedValues;
    }

    public static <T> Iterable<T> sort(RandomAccessIterable<T> values) {
        // Copies first, so the source keeps its order; the result is a new ArrayList sorted with
        // UniversalComparator.
        ArrayList<T> list = new ArrayList<T>(values.size());
        for (int i = 0; i < values.size(); i++) {
            list.add(values.get(i));
        }

        Collections.sort(list, new UniversalComparator());

        return list;
    }
}
