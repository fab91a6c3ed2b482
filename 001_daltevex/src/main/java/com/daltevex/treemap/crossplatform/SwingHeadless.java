package com.daltevex.treemap.crossplatform;

public class SwingHeadless implements Headless<java.awt.Color, java.awt.Font> {
}
