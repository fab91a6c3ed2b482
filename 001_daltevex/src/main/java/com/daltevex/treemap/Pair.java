package com.daltevex.treemap;

public final class Pair<A, B> {
}
