/*
 * Base type for Details implementations; it declares no members or behaviour.
 */
package com.daltevex.details;

public abstract class AbstractDetails<C, N, Row, Column, Color, Font> implements Details<C, N, Row, Column, Color, Font> {

}
