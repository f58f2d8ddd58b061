package com.lanlatec.fornote.database.entity;

public class Note {
    public int id;
    public int widgetId;
    public String text;
    public String backgroundColor;
    public String textColor;
    public String alignment;
    public int textSize;
    public boolean bold;
    public boolean isList;

    /**
     * Defaults give white text on black, centered, size 15, neither bold nor a list; widgetId
     * starts at -1 and text is empty rather than null.
     */
    public Note() {
        backgroundColor = "#000000";
        textColor = "#FFFFFF";
        alignment = "center";
        textSize = 15;
        widgetId = -1;
        text = "";
        bold = false;
        isList = false;
    }

    public Note(int id, int widgetId, String text,
                String textColor, String backgroundColor,
                String alignment, int textSize, boolean bold, boolean isList) {
        this.id = id;
        this.widgetId = widgetId;
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.alignment = alignment;
        this.textSize = textSize;
        this.bold = bold;
        this.isList = isList;
    }
}
