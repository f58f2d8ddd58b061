/*
 * Pairs a display label for a text size with its numeric size.
 */
package com.lanlatec.fornote.entities;

public class TextSize {
    public String size;
    public int textSize = 15;

    public TextSize(String size, int textSize) {
        this.size = size;
        this.textSize = textSize;
    }
}
