package com.daltevex.high_d.list;

import com.daltevex.crossplatform.CPComponent;

/**
 * This defines the view for the list.
 */
public interface ListView<Component,Row,Column> extends CPComponent<Component> {

}
