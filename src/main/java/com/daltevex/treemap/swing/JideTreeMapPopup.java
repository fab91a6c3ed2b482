/*
 * Jide popup usable wherever the treemap expects a popup over AWT components.
 */
package com.daltevex.treemap.swing;

import com.jidesoft.popup.JidePopup;
import com.daltevex.treemap.TreeMapPopup;

import java.awt.Component;

public class JideTreeMapPopup extends JidePopup implements TreeMapPopup<Component> {
}
