package com.daltevex.high_d.list;

/**
 * List controller
 */
public class ListController {

}
