/*
 * Read-only contract for a binned histogram, implemented by FixedBinsHistogram: bin bounds, total
 * and active counts, their maxima, and value-to-bin mapping.
 */
package com.daltevex.high_d.distributions;

public interface Histogram<Row> {
    int getNumberOfBins();

    int getDensity(int index);

    double getBinStartValue(int bin);

    double getBinEndValue(int bin);

    double getMinValue();

    double getMaxValue();

    int getMaxDensity();

    int getMaxActiveDensity();

    int getBin(double value);

    int getActiveDensity(int index);

    Row getActiveRowAtBin(int bin, int index);
}
