/*
 * Receives an event each time the treemap settings change, telling what must be redone.
 */
package com.daltevex.treemap;

public interface TreeMapSettingsListener {

    void settingsChanged(TreeMapSettingsEvent event);
}
