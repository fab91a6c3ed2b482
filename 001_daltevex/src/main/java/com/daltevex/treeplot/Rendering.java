package com.daltevex.treeplot;

public interface Rendering {
}
