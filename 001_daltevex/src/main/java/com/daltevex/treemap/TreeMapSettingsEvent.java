package com.daltevex.treemap;

public class TreeMapSettingsEvent {
}
