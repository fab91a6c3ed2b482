package com.daltevex.treemap;

/**
 * Base of the node handlers that the view's node renderers paint through.
 */
abstract class AbstractTreeMapRendering<C, N, Row, Column, Color, Font> implements TreeMapNodeHandler<C, N, Row, Column, Color, Font> {
}
