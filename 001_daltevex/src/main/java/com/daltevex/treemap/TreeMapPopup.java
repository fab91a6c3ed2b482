package com.daltevex.treemap;

public interface TreeMapPopup<Component> {
}
