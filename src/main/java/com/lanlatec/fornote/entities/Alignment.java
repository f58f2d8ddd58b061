/*
 * Pairs an alignment keyword with the drawable resource id that represents it.
 */
package com.lanlatec.fornote.entities;

public class Alignment {
    public String type;
    public int drawableId = -1;

    public Alignment(String type, int drawableId) {
        this.type = type;
        this.drawableId = drawableId;
    }
}
