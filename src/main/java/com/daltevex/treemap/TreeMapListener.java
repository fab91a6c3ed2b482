package com.daltevex.treemap;

/**
 * Told when a treemap model's tree, layout or colours change.
 */
public interface TreeMapListener {

    void treeMapChanged(TreeMapEvent event);

    /**
     * The data behind the model changed.
     */
    void tableModelChanged();
}
