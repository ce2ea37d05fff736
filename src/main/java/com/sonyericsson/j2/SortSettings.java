package com.sonyericsson.j2;

/**
 * Sort settings of the app or widget list. Nothing reads an order from it yet.
 */
public class SortSettings {
}
