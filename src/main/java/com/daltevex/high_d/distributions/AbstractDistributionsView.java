/*
 * Base view for a distributions display. It keeps the display settings in an enum-keyed property
 * set, holds the current model, and builds one binned distribution dimension per column on demand,
 * then caches it. A change to any setting rebuilds the overplots and schedules a repaint on the
 * subclass's component, while axis order events from the model call the subclass's refresh.
 * Dimensions are created through the model and cached by column. They are removed from the model
 * again when their axis is removed, when its bin type or bin count changes, or when the model is
 * replaced.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.colection.Maps;
import com.daltevex.molap.subset.AutoSigmaDistributionStrategy;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.molap.subset.FixedDistributionStrategy;
import com.daltevex.molap.subset.FixedSigmaDistributionStrategy;
import com.daltevex.molap.subset.GenedataDistributionStrategy;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.SimpleRubberBand;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;

public abstract class AbstractDistributionsView<Component, Color, Row, Column, Value, Bin> implements DistributionsView<Component, Color, Row, Column, Value, Bin> {
    private DistributionsModel<Color, Row, Column, Value, Bin> model;
    private final RubberBand rubberBand;
    /**
     * Starts as true; the view only stores the flag for callers and does not read it itself.
     */
    private boolean isSelectionMode = true;

    /**
     * The constructor gives every PropertyType read by the getters below a default value.
     */
    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);
    /**
     * Cache of dimensions keyed by column. Each entry belongs to the current model and must be
     * removed from that model before it is dropped, as setModel and removeBinnedDimension do.
     */
    private final Map<Column, DistributionDimension<Row, Value, Bin>> binnedDimensions = Maps.createTHashMap();
    /**
     * Holds the bin that is currently probed, paired with the dimension it belongs to. getProbing
     * hands it out so that callers can change it.
     */
    final SimpleSingleSelection<AbstractMap.SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> probing = new SimpleSingleSelection<AbstractMap.SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>>();

    /**
     * Reacts the same way to every property change, whatever the key or the event.
     */
    private final PropertiesListener<PropertyType> propertiesListener = new PropertiesListener<PropertyType>() {
        @Override
        public void propertyChanged(PropertyType name, PropertyEvent event) {
            createOverplots();
        }
    };

    /**
     * Seeds every setting with its default and only then attaches the listener, so creating the
     * defaults does not reach createOverplots.
     */
    public AbstractDistributionsView(final CPColorFactory<Color> factory) {
        this.properties.createProperty(PropertyType.Orientation, Orientation.Horizontal);
        this.properties.createProperty(PropertyType.ShowFiltered, Boolean.TRUE);
        this.properties.createProperty(PropertyType.ShowTiming, Boolean.FALSE);
        this.properties.createProperty(PropertyType.Antialiasing, Boolean.TRUE);
        this.properties.createProperty(PropertyType.ColorTheme,
                new LightColorTheme<Color>(factory));
        this.properties.createProperty(PropertyType.Rendering, CPCanvas.Rendering.Density);
        this.properties.createProperty(PropertyType.InteractionMode, InteractionMode.Filter);

        this.properties.addPropertiesListener(propertiesListener);
        this.rubberBand = new SimpleRubberBand();
    }

    @Override
    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    @Override
    public void setModel(DistributionsModel<Color, Row, Column, Value, Bin> model) {
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
            for (DistributionDimension<Row, Value, Bin> dimension : binnedDimensions.values()) {
                this.model.removeDistributionDimension(dimension);
            }
        }
        // Cleared even when there was no old model, so every lookup against the new model builds
        // fresh dimensions.
        binnedDimensions.clear();
        this.model = model;
        // The component gets the new model, even a null one, before this view starts listening to
        // it.
        getDistributionsComponent().setModel(model);

        if (this.model != null) {
            // orderListener is a field initializer, so it already exists here even though it is
            // declared at the end of the class.
            this.model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        }
    }

    @Override
    public void setSelectionMode(boolean value) {
        this.isSelectionMode = value;
    }

    @Override
    public MutableSingleSelection<AbstractMap.SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> getProbing() {
        return probing;
    }

    @Override
    public DistributionsModel getModel() {
        return model;
    }

    /**
     * Called on axis order events and after a binned dimension has been evicted, so that the
     * subclass can redraw.
     */
    protected abstract void refresh();

    protected abstract DistributionsComponent getDistributionsComponent();

    @Override
    public Property<Orientation> getOrientation() {
        return properties.getProperty(PropertyType.Orientation);
    }

    @Override
    public MutableProperty<Boolean> getAntialiasing() {
        return properties.getProperty(PropertyType.Antialiasing);
    }

    @Override
    public Property<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }

    @Override
    public MutableProperty<Boolean> getShowTiming() {
        return properties.getProperty(PropertyType.ShowTiming);
    }

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    @Override
    public MutableProperty<InteractionMode> getInteractionMode() {
        return properties.getProperty(PropertyType.InteractionMode);
    }

    @Override
    public void setInteractionMode(MutableProperty<InteractionMode> interactionMode) {
        properties.replaceProperty(PropertyType.InteractionMode, interactionMode);
    }

    @Override
    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    @Override
    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing);
    }

    @Override
    public void setShowTiming(MutableProperty<Boolean> showTiming) {
        properties.replaceProperty(PropertyType.ShowTiming, showTiming);
    }

    @Override
    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return properties.getProperty(PropertyType.Rendering);
    }

    @Override
    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        properties.replaceProperty(PropertyType.Rendering, rendering);
    }

    @Override
    public DistributionDimension<Row, Value, Bin> getDistributionDimension(final AxisModel<Row, Column> axisModel) {
        Column column = axisModel.getColumn();
        // Uses containsKey rather than a null check, so a column cached as null is returned as
        // null without being rebuilt.
        if (binnedDimensions.containsKey(column)) {
            return binnedDimensions.get(column);
        }

        final DistributionDimension<Row, Value, Bin> dimension;
        if (axisModel.isNumerical()) {
            final MutableProperty<AxisModel.BinType> binType = axisModel.getBinType();
            final MutableProperty<Integer> binCount = axisModel.getBinCount();
            // One-shot listener: on the first change of either property it unregisters itself from
            // both, evicts the cached dimension and refreshes. The next lookup rebuilds the
            // dimension and registers a fresh listener, so listeners do not pile up.
            final PropertyListener propertyListener = new PropertyListener() {
                @Override
                public void propertyChanged(PropertyEvent event) {
                    if (binType != null) {
                        binType.removePropertyListener(this);
                    }
                    if (binCount != null) {
                        binCount.removePropertyListener(this);
                    }
                    removeBinnedDimension(axisModel.getColumn());
                    refresh();
                }
            };
            if (binType != null) {
                binType.addPropertyListener(propertyListener);
            }
            if (binCount != null) {
                binCount.addPropertyListener(propertyListener);
            }

            // Resolves the effective bin type. Fixed and Sigma need a bin count above 1; otherwise
            // they fall back to Auto and AutoSigma. For example, Fixed with a bin count of 1
            // becomes Auto, and a missing bin type property means Auto.
            AxisModel.BinType type;
            if (binType != null) {
                switch (binType.getValue()) {
                    case Auto:
                        type = binType.getValue();
                        break;
                    case Fixed:
                        if (binCount != null && binCount.getValue() > 1) {
                            type = binType.getValue();
                        } else {
                            type = AxisModel.BinType.Auto;
                        }
                        break;
                    case AutoSigma:
                        type = binType.getValue();
                        break;
                    case Sigma:
                        if (binCount != null && binCount.getValue() > 1) {
                            type = binType.getValue();
                        } else {
                            type = AxisModel.BinType.AutoSigma;
                        }
                        break;
                    default:
                        type = AxisModel.BinType.Auto;
                }
            } else {
                type = AxisModel.BinType.Auto;
            }

            switch (type) {
                case Auto:
                    // Packs the non-null values into the front of the array, and count is the
                    // number of valid entries. For example, values 3, none, 1 give [3, 1, null]
                    // with count 2.
                    final Number[] values = new Number[axisModel.getRowCount()];
                    int count = 0;
                    for (int i = 0; i < axisModel.getRowCount(); i++) {
                        final Number value = axisModel.getValue(axisModel.getRow(i));
                        if (value != null) {
                            values[count] = value;
                            count++;
                        }
                    }
                    if (count > 0) {
                        // Sorts only the first count entries, because the tail still holds nulls
                        // that cannot be compared; [3, 1] becomes [1, 3].
                        Arrays.sort(values, 0, count);

                        GenedataDistributionStrategy distributionStrategy = new GenedataDistributionStrategy(values, count);
                        dimension = model.createDistributionDimension(column, distributionStrategy);
                        binnedDimensions.put(column, dimension);
                        return dimension;
                    }
                    // no values: fall through to fixed binning
                case Fixed:
                    // Uses the bin count if there is one, otherwise the square root of the row
                    // count (100 rows give 10 bins), spread between the axis minimum and maximum.
                    // This case is also reached from Auto when there were no values, and its break
                    // leads to the cache put at the end.
                    final FixedDistributionStrategy distributionStrategy = new FixedDistributionStrategy(binCount != null ? binCount.getValue() : (int) Math.sqrt(axisModel.getRowCount()), axisModel.getMinimum(), axisModel.getMaximum());
                    dimension = model.createDistributionDimension(column, distributionStrategy);
                    break;
                case AutoSigma:
                    // Bins are derived from the minimum, mean, standard deviation and maximum,
                    // with the same default bin count as the Fixed case.
                    dimension = model.createDistributionDimension(column, new AutoSigmaDistributionStrategy(binCount != null ? binCount.getValue() : (int) Math.sqrt(axisModel.getRowCount()), axisModel.getMinimum(), axisModel.getMean(), axisModel.getStdDev(), axisModel.getMaximum()));
                    binnedDimensions.put(column, dimension);
                    return dimension;
                case Sigma:
                    dimension = model.createDistributionDimension(column, new FixedSigmaDistributionStrategy(binCount != null ? binCount.getValue() : (int) Math.sqrt(axisModel.getRowCount()), axisModel.getMinimum(), axisModel.getMean(), axisModel.getStdDev(), axisModel.getMaximum()));
                    binnedDimensions.put(column, dimension);
                    return dimension;
                // Caches null for the column, so later lookups return null without rebuilding.
                default:
                    dimension = null;
                    binnedDimensions.put(column, dimension);
                    return dimension;
            }
        } else {
            // For non-numerical axes, the bin count is the whole-unit span plus two. For example,
            // a minimum of 0 and a maximum of 3 give (int) 3 + 2 = 5 bins.
            final FixedDistributionStrategy distributionStrategy = new FixedDistributionStrategy((int) (axisModel.getMaximum() - axisModel.getMinimum()) + 2, axisModel.getMinimum(), axisModel.getMaximum());

            dimension = model.createDistributionDimension(column, distributionStrategy);
            // Each row's axis value is checked and mapped to a bin by the same fixed strategy, so
            // rows land in the bins that strategy defines.
            dimension.setBinningStrategy(new SingleBinningDimension.SingleBinningStrategy<Row, Bin>() {
                @Override
                public boolean isBinnable(Row row) {
                    return distributionStrategy.isBinnable(axisModel.getValue(row));
                }

                @Override
                public Bin rowToBin(Row row) {
                    return (Bin) distributionStrategy.valueToBin(axisModel.getValue(row));
                }
            });
        }
        // Reached by the Fixed case, including Auto with no values, and by non-numerical axes.
        binnedDimensions.put(column, dimension);
        return dimension;
    }

    /**
     * Removes the dimension from both the model and the cache; a column with no entry is ignored.
     * The next lookup for that column rebuilds the dimension, and a non-null model is needed when
     * an entry exists.
     */
    protected void removeBinnedDimension(Column column) {
        if (binnedDimensions.containsKey(column)) {
            model.removeDistributionDimension(binnedDimensions.get(column));
            binnedDimensions.remove(column);
        }
    }

    private void createOverplots() {
        // Does nothing while the subclass returns no component.
        if (getDistributionsComponent() != null) {
            getDistributionsComponent().createOverplots();
            getDistributionsComponent().scheduleUpdate();
        }
    }

    @Override
    public RubberBand getRubberBand() {
        return rubberBand;
    }

    /**
     * Changes of order or visibility and additions only trigger a redraw. Removals also drop the
     * cached dimensions of the affected axes, so that the model releases them.
     */
    private final OrderListener<AxisModel<Row, Column>> orderListener = new OrderListener<AxisModel<Row, Column>>() {
        @Override
        public void orderChanged(OrderEvent<AxisModel<Row, Column>> event) {
            refresh();
        }

        @Override
        public void orderVisibility(OrderEvent<AxisModel<Row, Column>> event) {
            refresh();
        }

        @Override
        public void orderAdded(OrderEvent<AxisModel<Row, Column>> event) {
            refresh();
        }

        @Override
        public void orderRemoved(OrderEvent<AxisModel<Row, Column>> event) {
            for (AxisModel<Row, Column> axisModel : event.getAffected()) {
                removeBinnedDimension(axisModel.getColumn());
            }
            refresh();
        }
    };
}
