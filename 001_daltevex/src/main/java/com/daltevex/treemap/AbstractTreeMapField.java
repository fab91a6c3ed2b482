package com.daltevex.treemap;

public abstract class AbstractTreeMapField<N, Column> implements TreeMapField<N, Column> {
}
