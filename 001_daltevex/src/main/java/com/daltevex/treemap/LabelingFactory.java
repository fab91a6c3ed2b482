package com.daltevex.treemap;

public class LabelingFactory {
}
