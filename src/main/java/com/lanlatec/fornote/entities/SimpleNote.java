/*
 * Holds a note's text and styling: black, centred, size-15 text on white by default.
 */
package com.lanlatec.fornote.entities;

public class SimpleNote {
    public long id;
    public String textColor = "#000000", backgroundColor = "#FFFFFF", alignment = "center";
    public int textSize = 15;
    public String text = "";
    public long widgetId = -1;
}
