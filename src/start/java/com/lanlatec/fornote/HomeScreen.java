/*
 * Drives one widget placement from start to end. The shadow AppWidgetManager binds a NoteWidget,
 * and the configure intent with that id starts EditNoteActivity. The editor's window is rendered
 * to a PNG. After back and the activity's teardown, the main looper is drained so the redraw lands
 * before the widget's view is read. Results go to standard output and target/editor.png; nothing
 * is asserted.
 */
package com.lanlatec.fornote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.widgets.NoteWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host, the home screen, does: it places a NoteWidget, opens the widget's
 * configure screen, and draws the widget once the editor closes. Robolectric plays the home screen.
 * Run with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {

    @Test
    public void placeANoteWidget() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // The id returned here identifies the widget in the configure intent, the editor and the
        // final lookup.
        int widgetId = shadowOf(widgets).createWidget(NoteWidget.class, R.layout.note_widget);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, EditNoteActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup takes the activity through create, start, resume and visible, so the decor view
        // has a laid-out size for the bitmap below.
        ActivityController<EditNoteActivity> editor = Robolectric.buildActivity(EditNoteActivity.class, configure).setup();

        View screen = editor.get().getWindow().getDecorView();
        // With NATIVE graphics mode on the class, draw produces real pixels. ARGB_8888 keeps the
        // alpha channel of translucent note backgrounds.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, so it resolves against the working directory, which is the project root
        // under a Maven run.
        File png = new File("target/editor.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Editor screen for widget " + widgetId + ": " + png.getAbsolutePath());

        // Back finishes the editor, which saves the note and asks the widget to redraw.
        editor.get().onBackPressed();
        editor.pause().stop().destroy();
        // Runs work posted to the main thread while the editor finished, such as the widget
        // redraw, before the widget's view is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView widget = (TextView) shadowOf(widgets).getViewFor(widgetId);
        // %08X prints each ARGB int as eight hex digits, alpha first; a background of 0x33000000
        // appears as #33000000.
        System.out.println("Widget " + widgetId + " shows \"" + widget.getText() + "\""
                + String.format(" in #%08X on #%08X", widget.getCurrentTextColor(),
                ((ColorDrawable) widget.getBackground()).getColor()));
    }
}
