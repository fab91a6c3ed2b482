package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.SimpleRubberBand;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A categorical filter drawn as one bar per bin of its dimension, in a row of items of equal size
 * (stacked downwards when horizontal, side by side when vertical). A bar is as long as the bin's
 * value (its active rows, or what the reducer makes of them) against {@link #getMax()}. Choosing
 * bins filters the dimension to them.
 */
public abstract class AbstractCategoricalFilterComponent<Component, Color, Row, C, Value, Bin> implements CategoricalFilterComponent<Component, Color> {

    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);
    protected final CPFactory<Component, ?, ?, Color> factory;
    protected final BinningDimension<Row, Bin> dimension;
    protected final Reducer<Row, Bin> reducer;

    /**
     * The bin under the pointer.
     */
    protected final MutableSingleSelection<Bin> probing = new SimpleSingleSelection<Bin>();

    private final RubberBand rubberBand = new SimpleRubberBand();

    /**
     * The bins shown, in their order, and the position of each; null until asked for after a
     * change.
     */
    protected List<Bin> activeBins;
    protected Map<Bin, Integer> activeBinsIndex;

    private String search;
    private CPFormat format;

    /**
     * Defaults: horizontal bars of 16 to 32 pixels 2 apart, filtered bars shown, filtering by
     * click.
     */
    public AbstractCategoricalFilterComponent(CPFactory<Component, ?, ?, Color> factory, BinningDimension<Row, Bin> dimension, Reducer<Row, Bin> reducer) {
        this.factory = factory;
        this.dimension = dimension;
        this.reducer = reducer;
        properties.createProperty(PropertyType.Orientation, Orientation.Horizontal);
        properties.createProperty(PropertyType.MinItemSize, 16);
        properties.createProperty(PropertyType.MaxItemSize, 32);
        properties.createProperty(PropertyType.GapSize, 2);
        properties.createProperty(PropertyType.Proportional, Boolean.FALSE);
        properties.createProperty(PropertyType.ShowFiltered, Boolean.TRUE);
        properties.createProperty(PropertyType.Sort, Boolean.FALSE);
        properties.createProperty(PropertyType.ShowAxis, Boolean.FALSE);
        properties.createProperty(PropertyType.Filterable, Boolean.TRUE);
        properties.createProperty(PropertyType.ShowCumulative, Boolean.FALSE);
        properties.createProperty(PropertyType.ShowDistribution, Boolean.FALSE);
        properties.createProperty(PropertyType.NullLabel, "N/A");
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme<Color>(factory));
        properties.createProperty(PropertyType.InteractionMode, InteractionMode.Filter);
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * A bin dimension that puts each row into one bin; a dimension of another kind fails here.
     */
    @Override
    public SingleBinningDimension getDimension() {
        return (SingleBinningDimension) dimension;
    }

    public MutableSingleSelection<Bin> getProbing() {
        return probing;
    }

    public RubberBand getRubberBand() {
        return rubberBand;
    }

    /**
     * Shows only the bins whose label holds the text, whatever the case; null shows all.
     */
    public void setSearch(String search) {
        this.search = search;
        activeBins = null;
        activeBinsIndex = null;
    }

    public String getSearch() {
        return search;
    }

    /**
     * The format of the bins' labels; null writes them as they are.
     */
    @Override
    public void setFormat(CPFormat format) {
        this.format = format;
    }

    public String getLabel(Bin bin) {
        if (bin == null) {
            return getNullLabel().getValue();
        }
        return format != null ? format.format(bin) : String.valueOf(bin);
    }

    /**
     * The bins shown: all of them, or only those with active rows while filtered bars are hidden;
     * those matching the search; by decreasing value when sorted.
     */
    public List<Bin> getBins() {
        if (activeBins == null) {
            final List<Bin> bins = new ArrayList<Bin>();
            final String text = search != null ? search.toLowerCase(Locale.ROOT) : null;
            for (Bin bin : getShowFiltered().getValue() ? dimension.getBins() : dimension.getActiveBins()) {
                if (text == null || getLabel(bin).toLowerCase(Locale.ROOT).contains(text)) {
                    bins.add(bin);
                }
            }
            if (getSort().getValue()) {
                Collections.sort(bins, new Comparator<Bin>() {
                    @Override
                    public int compare(Bin a, Bin b) {
                        return Double.compare(getValue(b), getValue(a));
                    }
                });
            }
            final Map<Bin, Integer> index = new HashMap<Bin, Integer>();
            for (int i = 0; i < bins.size(); i++) {
                index.put(bins.get(i), i);
            }
            activeBinsIndex = index;
            activeBins = bins;
        }
        return activeBins;
    }

    /**
     * The bin's position among the bins shown, or -1.
     */
    public int indexOf(Bin bin) {
        getBins();
        final Integer index = activeBinsIndex.get(bin);
        return index != null ? index : -1;
    }

    /**
     * The value of the bin's rows that the other filters let through: their count, or the
     * reducer's value of them.
     */
    public double getValue(Bin bin) {
        return reducer != null ? reducer.reduce(bin, dimension.getRows(bin)) : dimension.getActiveDensity(bin);
    }

    /**
     * The count of all the bin's rows; the value itself with a reducer.
     */
    public double getTotal(Bin bin) {
        return reducer != null ? getValue(bin) : dimension.getDensity(bin);
    }

    /**
     * The count of the bin's active rows that are selected; 0 with a reducer.
     */
    public double getSelectedValue(Bin bin) {
        return reducer != null ? 0 : dimension.getSelectionDensity(bin);
    }

    /**
     * The length of a full bar: the largest total of the bins shown, or their largest value with
     * the relative scale.
     */
    public double getMax() {
        double max = 0;
        for (Bin bin : getBins()) {
            max = Math.max(max, getProportional().getValue() ? getValue(bin) : getTotal(bin));
        }
        return max;
    }

    /**
     * The length the bins need along their row for a viewport of the given length: the viewport
     * itself in the overview (no minimum item size) or while the minimum sizes fit in it. Example:
     * 20 bins of at least 16 pixels, 2 apart, need 358 pixels.
     */
    public long computeIdealHeight(int viewportLength) {
        final int n = getBins().size();
        final int min = getMinItemSize().getValue();
        if (min <= 0 || n == 0) {
            return viewportLength;
        }
        return Math.max(viewportLength, (long) n * min + (long) (n - 1) * getGapSize().getValue());
    }

    private double getItemSize(double length) {
        final int n = getBins().size();
        final double available = (length - (n - 1) * getGapSize().getValue()) / n;
        return Math.max(0, Math.min(getMaxItemSize().getValue(), Math.max(getMinItemSize().getValue(), available)));
    }

    /**
     * The cell of the i-th bin shown, in a component of the given size.
     */
    public Rectangle2D getItemBounds(int i, double width, double height) {
        final boolean horizontal = getOrientation().getValue() == Orientation.Horizontal;
        final double size = getItemSize(horizontal ? height : width);
        final double position = i * (size + getGapSize().getValue());
        return horizontal ? new Rectangle2D.Double(0, position, width, size) : new Rectangle2D.Double(position, 0, size, height);
    }

    /**
     * The position among the bins shown of the one whose cell holds the point, or -1.
     */
    public int getIndex(int x, int y) {
        final int n = getBins().size();
        for (int i = 0; i < n; i++) {
            if (getItemBounds(i, getWidth(), getHeight()).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The bins whose cells meet the rectangle.
     */
    public List<Bin> getBins(Rectangle2D rect) {
        final List<Bin> found = new ArrayList<Bin>();
        final List<Bin> bins = getBins();
        for (int i = 0; i < bins.size(); i++) {
            if (getItemBounds(i, getWidth(), getHeight()).intersects(rect)) {
                found.add(bins.get(i));
            }
        }
        return found;
    }

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    @Override
    public void setColorTheme(MutableProperty<ColorTheme<Color>> theme) {
        properties.replaceProperty(PropertyType.ColorTheme, theme);
    }

    @Override
    public MutableProperty<Orientation> getOrientation() {
        return properties.getProperty(PropertyType.Orientation);
    }

    @Override
    public MutableProperty<Integer> getMinItemSize() {
        return properties.getProperty(PropertyType.MinItemSize);
    }

    @Override
    public MutableProperty<Integer> getMaxItemSize() {
        return properties.getProperty(PropertyType.MaxItemSize);
    }

    @Override
    public MutableProperty<Integer> getGapSize() {
        return properties.getProperty(PropertyType.GapSize);
    }

    @Override
    public MutableProperty<Boolean> getProportional() {
        return properties.getProperty(PropertyType.Proportional);
    }

    @Override
    public MutableProperty<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }

    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    @Override
    public MutableProperty<Boolean> getSort() {
        return properties.getProperty(PropertyType.Sort);
    }

    @Override
    public MutableProperty<Boolean> getShowAxis() {
        return properties.getProperty(PropertyType.ShowAxis);
    }

    @Override
    public MutableProperty<Boolean> getShowCumulative() {
        return properties.getProperty(PropertyType.ShowCumulative);
    }

    @Override
    public MutableProperty<Boolean> getFilterable() {
        return properties.getProperty(PropertyType.Filterable);
    }

    @Override
    public MutableProperty<Boolean> getShowDistribution() {
        return properties.getProperty(PropertyType.ShowDistribution);
    }

    @Override
    public MutableProperty<String> getNullLabel() {
        return properties.getProperty(PropertyType.NullLabel);
    }

    @Override
    public MutableProperty<InteractionMode> getInteractionMode() {
        return properties.getProperty(PropertyType.InteractionMode);
    }

    @Override
    public void setInteractionMode(MutableProperty<InteractionMode> mode) {
        properties.replaceProperty(PropertyType.InteractionMode, mode);
    }
}
