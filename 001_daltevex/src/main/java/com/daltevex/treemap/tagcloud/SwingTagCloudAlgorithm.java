package com.daltevex.treemap.tagcloud;

public class SwingTagCloudAlgorithm extends AbstractTagCloudAlgorithm<java.awt.Font> {
}
