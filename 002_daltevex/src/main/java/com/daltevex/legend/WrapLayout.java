package com.daltevex.legend;

public class WrapLayout extends java.awt.FlowLayout {
}
