/*
 * Supplies a rubber-band drawing whose colour theme comes from the filter component that owns the
 * given plot canvas.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.properties.Property;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.RubberbandDrawing;

import java.awt.Color;

final class DefaultSwingCategoricalFilterComponent$PlotCanvas$1 extends RubberbandDrawing {
	private DefaultSwingCategoricalFilterComponent.PlotCanvas owner;

	DefaultSwingCategoricalFilterComponent$PlotCanvas$1(DefaultSwingCategoricalFilterComponent.PlotCanvas canvas, CPColorFactory colorFactory, RubberBand rubberBand, DefaultSwingCategoricalFilterComponent filterComponent) {
		super(colorFactory, rubberBand);
        this.owner = canvas;
    }

	/**
	 * Reads the theme through the owning canvas on every call, so a theme set on the component
	 * later is picked up; the raw cast adapts the returned property's type.
	 */
	protected final Property<ColorTheme<Color>> getColorTheme() {
		return (Property) owner.component.getColorTheme();
	}

}
