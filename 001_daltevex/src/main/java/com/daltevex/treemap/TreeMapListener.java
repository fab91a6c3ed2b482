package com.daltevex.treemap;

public interface TreeMapListener {
}
