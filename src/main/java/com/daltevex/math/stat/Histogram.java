package com.daltevex.math.stat;

/**
 * Counts of values in equally wide bins between a minimum and a maximum value. A value equal to
 * the maximum counts in the last bin; values outside the range are not counted.
 */
public class Histogram {
    private final double minValue;
    private final double maxValue;
    private final int[] counts;

    public Histogram(int numberOfBins, double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.counts = new int[numberOfBins];
    }

    /**
     * Example: 4 bins over 0..100 put 30 in bin 1 (25..50) and 100 in bin 3.
     */
    public void add(double value) {
        if (value >= minValue && value <= maxValue) {
            int bin = maxValue > minValue ? (int) ((value - minValue) / (maxValue - minValue) * counts.length) : 0;
            counts[Math.min(bin, counts.length - 1)]++;
        }
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public int getNumberOfBins() {
        return counts.length;
    }

    public int getCountAtBin(int bin) {
        return counts[bin];
    }

    public int getMaxCount() {
        int max = 0;
        for (int count : counts) {
            max = Math.max(max, count);
        }
        return max;
    }

    public double getBinMinValue(int bin) {
        return minValue + (maxValue - minValue) * bin / counts.length;
    }

    public double getBinMaxValue(int bin) {
        return minValue + (maxValue - minValue) * (bin + 1) / counts.length;
    }
}
