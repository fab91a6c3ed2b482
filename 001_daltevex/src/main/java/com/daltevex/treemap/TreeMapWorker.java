package com.daltevex.treemap;

public interface TreeMapWorker {
}
