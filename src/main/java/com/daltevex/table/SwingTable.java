package com.daltevex.table;

public class SwingTable {
}
