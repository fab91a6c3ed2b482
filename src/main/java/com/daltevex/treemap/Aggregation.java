package com.daltevex.treemap;

import jsinterop.annotations.JsType;

/**
 * 树图提供聚合的接口
 */
@JsType
public interface Aggregation {

    /**
     * Defines an aggregation based on a list of values
     * @param values 数组
     * @return aggregated value (could be null)
     */
    Double aggregate(double[] values);

    /**
     * 如果需要子节点的大小，则返回true。
     * @return true如果需要大小
     */
    boolean requestSizeWeightValues();

}
