/*
 * Single callback without arguments, fired on any table lens change.
 */
package com.daltevex.high_d.tablelens;

/**
 * TableLensListener
 *
 */
public interface TableLensListener {

  void tableLensChanged();

}
