package com.daltevex.treemap;

public class AlgorithmFactory {
}
