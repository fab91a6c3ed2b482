package com.daltevex.treemap;

class BackgroundRenderer<N> implements TreeMapRenderer {
}
