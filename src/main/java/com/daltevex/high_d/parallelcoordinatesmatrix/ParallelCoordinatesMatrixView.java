package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties.MutableProperty;

/**
 * Shows every pair of the model's axes side by side in parallel coordinates, one plot per row.
 */
public interface ParallelCoordinatesMatrixView<Component, Color> {

    ParallelCoordinatesMatrixModel getModel();

    /**
     * A null model empties the view.
     */
    void setModel(ParallelCoordinatesMatrixModel model);

    Component getNativeComponent();

    void setLicenseModel(LicenseModel licenseModel);

    /**
     * The row whose line passes closest to the point, in the native component's pixels; null
     * beside the plots.
     */
    Object getClosestRow(int x, int y);

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

    void setShowTiming(boolean showTiming);

    MutableProperty<Boolean> getShowFiltered();

    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    MutableProperty<Boolean> getAntialiasing();

    void setAntialiasing(MutableProperty<Boolean> antialiasing);

    MutableProperty<CPCanvas.Rendering> getRendering();

    void setRendering(MutableProperty<CPCanvas.Rendering> rendering);
}
