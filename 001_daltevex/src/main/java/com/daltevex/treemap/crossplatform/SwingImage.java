package com.daltevex.treemap.crossplatform;

public class SwingImage {
}
