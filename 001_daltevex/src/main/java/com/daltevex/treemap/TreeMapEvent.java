package com.daltevex.treemap;

public class TreeMapEvent {
}
