package com.daltevex.high_d.mds.sammon;

import com.daltevex.high_d.mds.MutableMDSModel;

/**
 * Provides information about the point in the resulting map suggested by Sammon's method.
 */
public interface SammonModel extends MutableMDSModel {

}
