/*
 * Swing algorithm factory that passes the given algorithms to its superclass and offers shared
 * Voronoi and tag-cloud instances as static constants.
 */
package com.daltevex.treemap.swing;

import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.tagcloud.SwingTagCloudAlgorithm;
import com.daltevex.treemap.originalfastvoronoi.OriginalFastVoronoiAlgorithm;

public class SwingAlgorithmFactory extends AlgorithmFactory {

	public SwingAlgorithmFactory(Algorithm[] algorithms) {
		super(algorithms);
	}

	public final static Algorithm VORONOI = new OriginalFastVoronoiAlgorithm();
	public final static Algorithm TAG_CLOUD = new SwingTagCloudAlgorithm();
}
