/*
 * Keeps an ordered list of the known labelings, starting with the five built in, and finds one by
 * its display name. Lookups and the default go through the one shared instance. The nested class
 * reuses the surround labeling but takes header colours from each parent's colour.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory and manager for labelings. The surround labelings measure headers through the headless
 * a view gives them.
 */
public class LabelingFactory {
    public final static Labeling NONE = new NoLabeling();
    public final static SurroundLabeling SURROUND = new SurroundLabeling();
    public final static SurroundLabeling COLORED_SURROUND = new ColoredSurroundLabeling();
    public final static Labeling OVERLAY = new OverlayLabeling();
    public final static Labeling EXPAND = new ExpandLabeling();

    /**
     * The list order here is the order that get searches and that getLabelings returns.
     */
    private static final LabelingFactory INSTANCE = new LabelingFactory(NONE, SURROUND, COLORED_SURROUND, OVERLAY, EXPAND);

    private final List<Labeling> labelings = new ArrayList<>();

    private LabelingFactory(Labeling... labelings) {
        this.labelings.addAll(Arrays.asList(labelings));
    }

    public static LabelingFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Appends to the list. get returns the first match, so an added labeling with a built-in's
     * name is never found by name.
     */
    public void add(Labeling labeling) {
        labelings.add(labeling);
    }

    public Labeling getDefault() {
        return SURROUND;
    }

    /**
     * Returns the list itself, so changes made by callers change the factory's list.
     */
    public List<Labeling> getLabelings() {
        return labelings;
    }

    /**
     * Matches on toString; an unknown name gives the default.
     */
    public Labeling get(String name) {
        for (Labeling labeling : labelings) {
            if (labeling.toString().equals(name)) {
                return labeling;
            }
        }
        // An unknown or null name gives the surround labeling.
        return getDefault();
    }

    /**
     * Surround headers on the colour of their parent, in black or white as reads best.
     */
    private static final class ColoredSurroundLabeling<N, Row, Column, Color, Font> extends SurroundLabeling<N, Row, Column, Color, Font> {
        @Override
        protected com.daltevex.igraphics.CPColor<Color> getBackgroundColor(N node, TreeMapModel model) {
            // Falls back to the plain surround background when the model gives the node no colour.
            com.daltevex.igraphics.CPColor<Color> color = model.getColor(node);
            return color != null ? color : super.getBackgroundColor(node, model);
        }

        @Override
        protected com.daltevex.igraphics.CPColor<Color> getForegroundColor(N node, TreeMapModel model) {
            com.daltevex.igraphics.CPColor<Color> foreground = super.getForegroundColor(node, model);
            // For example, a white label on a (255, 255, 0) node differs in brightness by 0.114,
            // less than 0.5, so the label turns black because the node's brightness of 0.886 is
            // above 0.5.
            return TreeMapFieldSettings.ContrastEnhancement.BlackOrWhite.adjustLabelColor(foreground, model.getColor(node));
        }

        @Override
        public String toString() {
            return "Colored Surround";
        }
    }
}
