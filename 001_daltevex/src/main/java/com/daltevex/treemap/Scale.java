package com.daltevex.treemap;

public interface Scale {
}
