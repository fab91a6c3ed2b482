package com.daltevex.treemap;

public interface TreeMapSettingsListener {
}
