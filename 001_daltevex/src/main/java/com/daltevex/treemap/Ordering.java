package com.daltevex.treemap;

public interface Ordering {
}
