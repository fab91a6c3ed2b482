package com.daltevex.treemap;

class SizeWeightableAlgorithm implements Aggregation {
}
