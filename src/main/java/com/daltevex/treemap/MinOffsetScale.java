package com.daltevex.treemap;

/**
 * Offset scale, i.e. y = x - Min
 */
class MinOffsetScale implements Scale {
  /**
   * max is ignored; e.g. value 7 with min 2 gives 5.
   */
  public double transform(double value, double min, double max) {
    return (value - min);
  }

  public String toString() {
    return "x - Min";
  }
}
