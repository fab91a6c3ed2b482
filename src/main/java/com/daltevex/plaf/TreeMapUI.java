package com.daltevex.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The look and feel of a Swing treemap view, registered under "TreeMapUI".
 */
public abstract class TreeMapUI extends ComponentUI {
}
