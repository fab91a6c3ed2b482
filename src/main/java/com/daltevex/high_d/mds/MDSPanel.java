package com.daltevex.high_d.mds;

import com.daltevex.crossplatform.CPComponent;

/**
 * Panel for selecting settings for multi-dimensional scaling
 *
 */
public interface MDSPanel<Component> extends CPComponent<Component> {
}
