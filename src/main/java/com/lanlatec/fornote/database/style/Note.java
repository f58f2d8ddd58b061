package com.lanlatec.fornote.database.style;

public class Note {
    public int id;
    public int folderId;
    public String title;
    public String backgroundColor;
    public String textColor;
    public String alignment;
    public int fontSize;
    public boolean bold;
    public boolean italic;

    /**
     * Defaults give white text on black, centered, size 15, neither bold nor italic; folderId
     * starts at -1 and title is empty rather than null.
     */
    public Note() {
        backgroundColor = "#000000";
        textColor = "#FFFFFF";
        alignment = "center";
        fontSize = 15;
        folderId = -1;
        title = "";
        bold = false;
        italic = false;
    }

    public Note(int id, int folderId, String title,
                String backgroundColor, String textColor,
                String alignment, int fontSize, boolean bold, boolean italic) {
        this.id = id;
        this.folderId = folderId;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.alignment = alignment;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
    }
}
