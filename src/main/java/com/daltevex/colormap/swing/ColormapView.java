/*
 * Swing component that holds a color map with an optional min, max and format, and leaves drawing
 * to a BasicColormapUI delegate. setColorMap moves a color-map listener and an interval listener
 * from the old map to the new one, so any change repaints. getMin and getMax pick the displayed
 * range by Range mode: in Data mode an explicit bound wins, and otherwise the map's interval is
 * used, defaulting to 0 and 1. A popup menu of two radio items switches the mode through setRange.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.format.CPFormat;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;

/**
 * Component displaying a colormap.
 *
 */
public class ColormapView extends JComponent {
    /**
     * Rendering mode that defines the range for the color map.
     * The range is either from the minimum to the maximum of the data, or the colormap specifies minimum and maximum.
     */
    public static enum Range {
        /**
         * Range from the minimum to the maximum of the data.
         */
        Data,
        /**
         * Colormap specifies minimum and maximum.
         */
        Colormap
    }

    /**
     *  @see  #getUIClassID
     */
    public static final String uiClassID = "ColormapUI";

    /**
     * Starts in Data mode; the constructor reads this to preselect the matching radio item.
     */
    private Range range = Range.Data;

    private ColorMap colorMap;
    private Number min;
    private Number max;
    private CPFormat format;

    private boolean displayColors = true;
    private boolean displayValues = true;

    /**
     * Creates a new colormap view component.
     */
    public ColormapView(boolean expertMode) {
        // The delegate is installed first, so installUI has set the label colors and font before
        // the menu is built.
        updateUI();

        JPopupMenu popupMenu = new JPopupMenu();

        // This local shadows the range field; the selection checks below use this.range to reach
        // the field.
        JMenuItem range = new JMenu("Range");

        JRadioButtonMenuItem data = new JRadioButtonMenuItem(new AbstractAction("Data Range") {
            public void actionPerformed(ActionEvent e) {
                setRange(Range.Data);
            }
        });
        JRadioButtonMenuItem color = new JRadioButtonMenuItem(new AbstractAction("Colormap Range") {
            public void actionPerformed(ActionEvent e) {
                setRange(Range.Colormap);
            }
        });
        data.setSelected(this.range == Range.Data);
        color.setSelected(this.range == Range.Colormap);
        range.add(data);
        range.add(color);

        // The group makes the two range items mutually exclusive, so selecting one deselects the
        // other.
        ButtonGroup group = new ButtonGroup();
        group.add(data);
        group.add(color);

        popupMenu.add(range);

        popupMenu.add(new JSeparator());

        setComponentPopupMenu(popupMenu);
    }


    public void setScreenShotComponent(JComponent screenShotComponent) {
    }

    /**
     * Sets the UI delegate.
     *
     * @param ui   the UI delegate
     */
    public void setUI(ColormapUI ui) {
        super.setUI(ui);
    }

    public void updateUI() {
        // A new BasicColormapUI is installed directly, without looking up uiClassID in the current
        // look and feel.
        setUI(new BasicColormapUI());
    }

    public ColormapUI getUI() {
        return (ColormapUI) ui;
    }

    /**
     * Returns the classID of the UI delegate.
     *
     * @return  the string {@code "ColormapUI"}
     *
     * @see #getUIClassID
     */
    public String getUIClassID() {
        return uiClassID;
    }


    public void setColorMap(final ColorMap colorMap, final Number min, final Number max, final CPFormat format) {
        // Listeners move only when a different map instance arrives; passing the same map again
        // still updates min, max and format and repaints.
        if (this.colorMap != colorMap) {
            if (this.colorMap != null) {
                this.colorMap.removeColorMapListener(listener);

                if (this.colorMap.getInterval() != null) {
                    this.colorMap.getInterval().removeIntervalListener(intervalListener);
                }
            }
            this.colorMap = colorMap;

            if (this.colorMap != null) {
                this.colorMap.addColorMapListener(listener);

                // Interval changes are watched separately because the interval's start and end
                // feed getMin and getMax.
                if (this.colorMap.getInterval() != null) {
                    this.colorMap.getInterval().addIntervalListener(intervalListener);
                }
            }
        }

        this.min = min;
        this.max = max;
        this.format = format;
        
        this.repaint();
    }

    public ColorMap getColorMap() {
        return colorMap;
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    public void setDisplayValues(boolean displayValues) {
        // Only the flag is stored; nothing repaints or revalidates here, so the change shows on
        // the next paint and layout.
        this.displayValues = displayValues;
    }

    public boolean isDisplayColors() {
        return displayColors;
    }

    public void setDisplayColors(boolean displayColors) {
        this.displayColors = displayColors;
    }


    /**
     * Each listener is one final instance, so the object removed from an old map is the same one
     * that was added.
     */
    private final ColorMapListener listener = new ColorMapListener() {
        public void colorMapChanged(ColorMapEvent event) {
            repaint();
        }
    };

    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            repaint();
        }
    };

    /**
     * In Data mode an explicit max wins; otherwise the interval end is used, or 1 when the map has
     * none. For example, with max null and an interval ending at 5, the result is 5. colorMap must
     * be non-null on those paths; the painting delegate calls this only after checking it.
     */
    protected double getMax() {
        switch (range) {
            case Data:
                if (max != null) {
                    return max.doubleValue();
                } else {
                    return colorMap.getInterval() != null ? colorMap.getInterval().getEnd() : 1;
                }
            case Colormap:
                return colorMap.getInterval() != null ? colorMap.getInterval().getEnd() : 1;
        }

        return 1.0;
    }

    /**
     * Lower-end counterpart of getMax, falling back to the interval start or 0.
     */
    protected double getMin() {
        switch (range) {
            case Data:
                if (min != null) {
                    return min.doubleValue();
                } else {
                    return colorMap.getInterval() != null ? colorMap.getInterval().getStart() : 0;
                }
            case Colormap:
                return colorMap.getInterval() != null ? colorMap.getInterval().getStart() : 0;
        }

        return 0.0;
    }

    public CPFormat getFormat() {
        return format;
    }

    public void setRange(Range range) {
        // Repaints at once; the popup menu items call this when selected.
        this.range = range;
        repaint();
    }
}
