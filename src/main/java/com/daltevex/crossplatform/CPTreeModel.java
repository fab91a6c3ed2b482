package com.daltevex.crossplatform;

/**
 * The nodes of a tree shown by a {@link CPTree}.
 */
public interface CPTreeModel<Node> {
}
