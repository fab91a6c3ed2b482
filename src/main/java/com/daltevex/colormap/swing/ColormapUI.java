package com.daltevex.colormap.swing;

import javax.swing.plaf.ComponentUI;

/**
 * Defines the delegate for the colormap view component.
 *
 */
public class ColormapUI extends ComponentUI {


}
