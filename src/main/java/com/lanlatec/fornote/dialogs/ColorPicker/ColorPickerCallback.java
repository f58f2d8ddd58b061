/*
 * Passes a chosen color on as a seven-character hex string such as "#8FCC51".
 */
package com.lanlatec.fornote.dialogs.ColorPicker;

public interface ColorPickerCallback {
    void onColorChanged(String hex);
}
