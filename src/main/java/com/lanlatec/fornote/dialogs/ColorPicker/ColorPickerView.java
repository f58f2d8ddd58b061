/*
 * Draws an HSV color picker made of three controls around one center: a full hue ring, a
 * saturation arc from 120° to 240°, and a value arc from 300° through 0° to 60°, both arcs on a
 * smaller radius. Drawing and touch handling read and write the shared hsv array. onMeasure must
 * run before drawing or touches, because it sets the center, radii, stroke widths and arc bounds.
 * onDraw rebuilds each gradient from the current hsv. onTouchEvent maps a touch angle to one
 * component, redraws, and reports the new color as hex through the callback, while setHsv sets the
 * color without reporting it.
 */
package com.lanlatec.fornote.dialogs.ColorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    float centerX = 0, centerY = 0;
    float hueRadius = 0;
    float innerRadius = 0;
    float handleRadius = 0;
    float centerRadius = 0;
    float strokeWidth = 0;
    ColorPickerCallback callback;
    /**
     * Hue in degrees from 0 to 360, saturation and value from 0 to 1; these values are shown until
     * setHsv is called.
     */
    float[] hsv = new float[]{90, 0.6f, 0.8f};
    boolean draggingHue = false, draggingValue = false, draggingSaturation = false;
    /**
     * One color per whole degree of hue, used for the ring's sweep gradient.
     */
    int[] hueColors = new int[360];
    /**
     * Scratch HSV reused by the shader builders, so the shown hsv isn't altered while one
     * component is varied.
     */
    float[] tempHsv;
    /**
     * 101 stops, one per hundredth of a component, shared by the saturation and value shaders.
     */
    int[] gradientColors = new int[101];
    float[] saturationPositions = new float[101];
    float[] valuePositions = new float[101];
    /**
     * Reused by all three handle-point methods, so each result must be drawn before the next call
     * overwrites it.
     */
    Point handlePoint;
    Paint fillPaint, whiteStrokePaint, greyStrokePaint, trackPaint, gradientPaint;
    RectF arcBounds;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        tempHsv = new float[3];
        handlePoint = new Point();
        arcBounds = new RectF();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        whiteStrokePaint = new Paint();
        whiteStrokePaint.setAntiAlias(true);
        whiteStrokePaint.setStyle(Paint.Style.STROKE);
        whiteStrokePaint.setColor(Color.parseColor("#FFFFFF"));
        greyStrokePaint = new Paint();
        greyStrokePaint.setAntiAlias(true);
        greyStrokePaint.setStyle(Paint.Style.STROKE);
        greyStrokePaint.setColor(Color.parseColor("#D9D9D9"));
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#D9D9D9"));
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        // Gradient stops placing the saturation ramp on the 120°–240° arc
        for (int i = 0; i < 101; ++i) {
            // Stop i sits at 1/3 + i/300 of the sweep, so i = 0 falls at 120° and i = 100 at 240°.
            saturationPositions[i] = (1f / 3f) + i * (1f / 3f) * 0.01f;
        }
        // The end stops are stretched to 0 and 1 so the positions cover the whole sweep; only the
        // 120°–240° part is ever drawn.
        saturationPositions[0] = 0f;
        saturationPositions[saturationPositions.length - 1] = 1f;
        // Gradient stops placing the value ramp on the 300°–60° arc, wrapping through 0°
        for (int i = 0; i < 101; ++i) {
            // Stops 0–50 fall at i/300, from 0° to 60°. Stops 51–100 fall at i/300 + 2/3, from
            // about 301° up to 360°, so i = 75 lands at 330°.
            if (i <= 50) {
                valuePositions[i] = (i * (1f / 3f) * 0.01f);
            } else {
                valuePositions[i] = (i * (1f / 3f) * 0.01f) + (1f / 3f) + (1f / 3f);
            }
        }
    }

    /**
     * Clamps the angle to the arc and maps it linearly: 120° gives 0, 180° gives 0.5 and 240°
     * gives 1.
     */
    void updateSaturation(float angle) {
        if (angle < 120)
            angle = 120;
        if (angle > 240)
            angle = 240;
        hsv[1] = (angle - 120) / 120;
    }

    /**
     * Angles from 180° to 300° snap to 300°, those between 60° and 180° to 60°. Adding 60°
     * unwraps the arc: 300° gives 0, 0° gives 0.5, 60° gives 1.
     */
    void updateValue(float angle) {
        if (angle < 300 && angle >= 180) {
            angle = 300;
        } else if (angle > 60 && angle < 180) {
            angle = 60;
        }
        hsv[2] = ((angle + 60) % 360) / 120;
    }

    /**
     * Colors the ring with every hue at the current saturation and value. With null positions the
     * 360 colors spread evenly, so color i lands near i degrees.
     */
    void buildHueShader() {
        tempHsv[1] = hsv[1];
        tempHsv[2] = hsv[2];
        for (int i = 0; i < 360; ++i) {
            tempHsv[0] = i;
            hueColors[i] = Color.HSVToColor(tempHsv);
        }

        gradientPaint.setShader(new SweepGradient(centerX, centerY, hueColors, null));
    }

    void buildSaturationShader() {
        tempHsv[2] = hsv[2];
        tempHsv[0] = hsv[0];
        for (int i = 0; i < 101; ++i) {
            // Saturation runs from 0 to 1 in steps of 0.01 across the arc, matching the mapping in
            // updateSaturation.
            tempHsv[1] = 0.01f * i;
            gradientColors[i] = Color.HSVToColor(tempHsv);
        }

        gradientPaint.setShader(new SweepGradient(centerX, centerY, gradientColors, saturationPositions));
    }

    void buildValueShader() {
        tempHsv[1] = hsv[1];
        tempHsv[0] = hsv[0];
        for (int i = 0; i < 101; ++i) {
            // Stops 0–50 carry value 0.5 to 1.0 on the 0°–60° side, and stops 51–100 carry 0.01 to
            // 0.5 on the 300°–360° side. Brightness therefore rises from 300° through 0° to 60°,
            // the same way updateValue reads it.
            if (i <= 50) {
                tempHsv[2] = 0.01f * (i + 50);
            } else {
                tempHsv[2] = 0.01f * (i - 50);
            }
            gradientColors[i] = Color.HSVToColor(tempHsv);
        }

        gradientPaint.setShader(new SweepGradient(centerX, centerY, gradientColors, valuePositions));
    }

    /**
     * Converts degrees to a point on the hue ring, measured clockwise from the right because
     * screen y grows downward; the coordinates are truncated to ints.
     */
    Point hueHandlePoint(float angle) {
        double theta = angle * Math.PI / 180;
        handlePoint.x = (int) (hueRadius * Math.cos(theta) + centerX);
        handlePoint.y = (int) (hueRadius * Math.sin(theta) + centerY);

        return handlePoint;
    }

    Point saturationHandlePoint(float saturation) {
        // Inverse of updateSaturation: 0 maps to 120° and 1 to 240°.
        double theta = ((saturation * 120) + 120) * Math.PI / 180;
        handlePoint.x = (int) (innerRadius * Math.cos(theta) + centerX);
        handlePoint.y = (int) (innerRadius * Math.sin(theta) + centerY);

        return handlePoint;
    }

    /**
     * Doesn't fire the callback, so the owner can set the color without getting it echoed back.
     */
    public void setHsv(float h, float s, float v) {
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;

        invalidate();
    }

    Point valueHandlePoint(float value) {
        // Inverse of updateValue: 0 maps to −60° (that is, 300°), 0.5 to 0° and 1 to 60°.
        double theta = ((value * 120) - 60) * Math.PI / 180;
        handlePoint.x = (int) (innerRadius * Math.cos(theta) + centerX);
        handlePoint.y = (int) (innerRadius * Math.sin(theta) + centerY);

        return handlePoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The handles and the center disc are all filled with the current color.
        fillPaint.setColor(Color.HSVToColor(hsv));

        buildHueShader();
        // A grey track slightly wider than the gradient stroke is drawn first, which leaves a thin
        // rim around each gradient.
        canvas.drawCircle(centerX, centerY, hueRadius, trackPaint);
        canvas.drawCircle(centerX, centerY, hueRadius, gradientPaint);
        handlePoint = hueHandlePoint(hsv[0]);
        // White stroke, then grey stroke, then the fill drawn over their inner halves, which gives
        // each handle an outline.
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, whiteStrokePaint);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, greyStrokePaint);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, fillPaint);

        canvas.drawArc(arcBounds, 120, 120, false, trackPaint);
        // gradientPaint holds one shader at a time, so each arc rebuilds it just before drawing.
        buildSaturationShader();
        canvas.drawArc(arcBounds, 120, 120, false, gradientPaint);
        handlePoint = saturationHandlePoint(hsv[1]);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, whiteStrokePaint);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, greyStrokePaint);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, fillPaint);

        canvas.drawArc(arcBounds, 300, 120, false, trackPaint);
        buildValueShader();
        canvas.drawArc(arcBounds, 300, 120, false, gradientPaint);
        handlePoint = valueHandlePoint(hsv[2]);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, whiteStrokePaint);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, greyStrokePaint);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, fillPaint);

        canvas.drawCircle(centerX, centerY, centerRadius, greyStrokePaint);
        canvas.drawCircle(centerX, centerY, centerRadius, fillPaint);
    }

    /**
     * Compares the sizes the parent offers, then measures with the smaller side's spec for both
     * sides. With a 500 px side: hue radius 200, arcs 150, handles 20, center 100, stroke about
     * 16.7.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            // The ring radius is 40% of the side.
            hueRadius = getMeasuredHeight() / 2f - getMeasuredHeight() / 10f;
            centerX = getMeasuredHeight() / 2f + (getMeasuredWidth() - getMeasuredHeight()) / 2f;
            centerY = getMeasuredHeight() / 2f;
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            hueRadius = getMeasuredWidth() / 2f - getMeasuredWidth() / 10f;
            centerX = getMeasuredWidth() / 2f;
            centerY = getMeasuredWidth() / 2f + (getMeasuredHeight() - getMeasuredWidth()) / 2;
        }
        // The arcs sit at three quarters of the ring radius and the center disc at half of it, so
        // the disc stays inside the arcs.
        innerRadius = hueRadius * 3f / 4f;
        handleRadius = hueRadius / 10f;
        centerRadius = hueRadius * 2f / 4f;
        strokeWidth = hueRadius / 12f;

        whiteStrokePaint.setStrokeWidth(strokeWidth / 4f);
        greyStrokePaint.setStrokeWidth(strokeWidth / 8f);
        // With a 500 px side the track is about 18.8 px wide against the gradient's 16.7 px, with
        // a 4.2 px white outline and a 2.1 px grey one.
        trackPaint.setStrokeWidth(strokeWidth + strokeWidth / 8f);
        gradientPaint.setStrokeWidth(strokeWidth);

        float left = centerX - innerRadius;
        float top = centerY - innerRadius;
        float right = centerX + innerRadius;
        float bottom = centerY + innerRadius;

        // Bounds of the inner circle, which drawArc uses for both arcs.
        arcBounds.set(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finds the touch point relative to the center, then its distance and its angle in
        // degrees.
        float touchX = event.getX() - centerX;
        float touchY = event.getY() - centerY;
        double distance = Math.sqrt((touchX * touchX) + (touchY * touchY));
        // With screen y pointing down, atan2 yields angles clockwise from the right, the same
        // direction canvas arcs use; negative results are shifted into 0–360.
        float angle = (float) (Math.atan2(touchY, touchX) * 180 / Math.PI);
        if (angle < 0) {
            angle += 360;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press picks one control by band. Hue takes a press within handleRadius of the
                // ring. Value and saturation take a press within handleRadius of the inner radius
                // and inside their angle span, each span widened by 10° past its ends. With a hue
                // radius of 200, the ring band is 180–220 px and the inner band 130–170 px.
                if (distance < hueRadius + handleRadius && distance > hueRadius - handleRadius) {
                    draggingHue = true;
                    hsv[0] = angle;
                    // Masking drops the alpha, so opaque red becomes "#FF0000", the
                    // seven-character form the dialog's hex pattern accepts.
                    callback.onColorChanged(String.format("#%06X", 0xFFFFFF & Color.HSVToColor(hsv)));
                } else if (distance < innerRadius + handleRadius && distance > innerRadius - handleRadius
                        && (angle > 290 || angle < 70)) {
                    draggingValue = true;
                    updateValue(angle);
                    callback.onColorChanged(String.format("#%06X", 0xFFFFFF & Color.HSVToColor(hsv)));
                } else if (distance < innerRadius + handleRadius && distance > innerRadius - handleRadius
                        && angle > 110 && angle < 250) {
                    draggingSaturation = true;
                    updateSaturation(angle);
                    callback.onColorChanged(String.format("#%06X", 0xFFFFFF & Color.HSVToColor(hsv)));
                } else {
                    // A press that misses every control still returns true, so the view keeps
                    // receiving the gesture even though nothing is dragged.
                    return true;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing ends any drag, so the next press must pick a control again.
                draggingHue = false;
                draggingValue = false;
                draggingSaturation = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started only the angle matters, so the finger may leave the
                // band. Saturation clamps at the arc's ends, and value snaps to the nearer end,
                // with 180° as the split.
                if (draggingHue) {
                    hsv[0] = angle;
                    callback.onColorChanged(String.format("#%06X", 0xFFFFFF & Color.HSVToColor(hsv)));
                } else if (draggingValue) {
                    updateValue(angle);
                    callback.onColorChanged(String.format("#%06X", 0xFFFFFF & Color.HSVToColor(hsv)));
                } else if (draggingSaturation) {
                    updateSaturation(angle);
                    callback.onColorChanged(String.format("#%06X", 0xFFFFFF & Color.HSVToColor(hsv)));
                } else {
                    return true;
                }

                invalidate();
                break;
        }

        return true;
    }

    /**
     * Touch handling calls this callback without a null check, so it must be set before a press
     * lands on a control.
     */
    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }
}
