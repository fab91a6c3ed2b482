/*
 * Counts values into a fixed number of equal-width bins between a minimum and a maximum, with
 * separate counters for values below and above the range. Each addValue call asks getBin for the
 * bin and bumps that bin's total and the running maximum. If the filter does not filter the row at
 * that moment, addValue also appends the row to the bin's active list. Totals and lists only grow,
 * and a later filter change is not reflected in the active lists.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.filter.Filter;

import java.util.ArrayList;
import java.util.List;

public class FixedBinsHistogram<R> implements Histogram<R> {
    private final int numberOfBins;
    private final double minValue;
    private final double maxValue;

    private int maxCount = 0; // largest bin count
    private int activeMaxCount = 0; // largest active bin count
    private final int[] bins; // first bin, second bin, ...
    /**
     * Values outside the range are counted only in these two fields and never affect maxCount.
     */
    private int underflowBin = 0;
    private int overflowBin = 0;
    /**
     * One list per bin of rows that were unfiltered when added; a list's size is that bin's active
     * density and its order is insertion order.
     */
    private final List<R>[] activeBins;
    private final List<R> activeUnderflowBin = new ArrayList<>();
    private final List<R> activeOverflowBin = new ArrayList<>();
    private final Filter<R> filter;

    @SuppressWarnings("unchecked")
    public FixedBinsHistogram(int nbins, double min, double max, Filter<R> filter) {
        this.numberOfBins = nbins;
        this.minValue = min;
        this.maxValue = max;
        bins = new int[this.numberOfBins];
        activeBins = new List[this.numberOfBins];
        for (int i = 0; i < activeBins.length; i++)
            activeBins[i] = new ArrayList<>();
        this.filter = filter;
    }

    public void addValue(R row, double value) {
        // With no bins, getBin would map a value equal to the maximum to -1 and interior values to
        // bin 0 of an empty array.
        if (numberOfBins <= 0) return;
        // Example with 4 bins over 0..10: the width is 2.5, so 6 gives 2.4, truncated to bin 2; 10
        // gives bin 3; 11 gives -2.
        int bin = getBin(value);
        if (bin < 0) {
            switch (bin) {
                case -2:
                    ++overflowBin;
                    break;
                case -1:
                    ++underflowBin;
                    break;
            }
        } else {
            ++bins[bin];
            if (bins[bin] > maxCount) maxCount = bins[bin];
        }

        if (!filter.isFiltered(row)) {
            if (bin < 0) {
                switch (bin) {
                    case -2:
                        activeOverflowBin.add(row);
                        break;
                    case -1:
                        activeUnderflowBin.add(row);
                        break;
                }
            } else {
                activeBins[bin].add(row);
                if (activeBins[bin].size() > activeMaxCount)
                    activeMaxCount = activeBins[bin].size();
            }
        }
    }

    public int getActiveDensity(int index) {
        return activeBins[index].size();
    }

    public R getActiveRowAtBin(int bin, int index) {
        return activeBins[bin].get(index);
    }

    public int getDensity(int index) {
        return bins[index];
    }

    public int getNumberOfBins() {
        return numberOfBins;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    /**
     * For 4 bins over 0..10, bin 2 starts at 2 * 2.5 + 0 = 5.0 and ends at 7.5, and the last bin
     * ends at the maximum.
     */
    public double getBinStartValue(int bin) {
        return bin * ((maxValue - minValue) / numberOfBins) + minValue;
    }

    public double getBinEndValue(int bin) {
        return (bin + 1) * ((maxValue - minValue) / numberOfBins) + minValue;
    }

    public int getMaxActiveDensity() {
        return activeMaxCount;
    }

    public int getMaxDensity() {
        return maxCount;
    }

    public int getUnderflowBin() {
        return underflowBin;
    }

    public int getOverflowBin() {
        return overflowBin;
    }

    // -1 marks an underflow, -2 an overflow
    public int getBin(double value) {
        if (value < minValue) return -1;
        if (value > maxValue) return -2;
        // The maximum goes to the last bin, where the division would give numberOfBins; when min
        // equals max, this check catches the value first.
        if (value == maxValue) return numberOfBins - 1;
        if (value == minValue) return 0;
        // Interior values truncate toward zero, and a NaN fails every comparison above and casts
        // to 0, landing in bin 0.
        return (int) ((value - minValue) / ((maxValue - minValue) / numberOfBins));
    }

    public String toString() {
        String content = "------\n";
        content += getClass().getName() + "\n";
        content += "   Number of bins: " + numberOfBins + "\n";
        content += "   Min value:      " + minValue + "\n";
        content += "   Max value:      " + maxValue + "\n";
        content += "   Max count:      " + maxCount + "\n";
        content += "   Underflow bin:  " + underflowBin + "\n";
        content += "   Overflow bin:   " + overflowBin + "\n";

        return content;
    }
}
