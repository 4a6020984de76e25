/*
 * Drawing view whose touches build one Path, which is stamped onto an offscreen bitmap on each
 * move and lift and also drawn live in onDraw. onSizeChanged allocates that bitmap filled with the
 * background colour, and getBitmap returns it. clear resets the path, the drawn flag and the fill.
 */
package com.evtetia.zyb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing pad: each finger stroke is drawn as a path onto an offscreen bitmap.
 */
public class SignatureView extends View {
    /**
     * Round caps and joins are set in the constructor; stroke width stays 0, a hairline, until
     * setPaintWidth.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path holds every stroke since the last clear; each ACTION_DOWN only starts a new subpath
     * in it.
     */
    private final Path path = new Path();
    private int canvasColor = Color.WHITE;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Set on the first move or lift, cleared by clear.
     */
    private boolean sigstatus;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setCanvasColor(int color) {
        canvasColor = color;
        if (canvas != null) {
            // Fills the whole bitmap and covers earlier strokes there; the path is kept, so onDraw
            // still shows them and the next move redraws them onto the bitmap.
            canvas.drawColor(color);
        }
        invalidate();
    }

    /**
     * Whether anything has been drawn since the view was created or cleared.
     */
    public boolean getSigstatus() {
        return sigstatus;
    }

    public void clear() {
        // Resetting the path before refilling stops later moves from redrawing old strokes.
        path.reset();
        sigstatus = false;
        if (canvas != null) {
            canvas.drawColor(canvasColor);
        }
        invalidate();
    }

    /**
     * Returns the bitmap the view draws into, not a copy; null until the view has a size.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Math.max keeps createBitmap from failing on a zero size; a resize replaces the bitmap
        // and its strokes, though the path survives.
        bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(canvasColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A tap counts as well: UP adds a zero-length line, drawn as a dot by the round
                // cap when the width is above 0, and sets sigstatus.
                path.lineTo(event.getX(), event.getY());
                if (canvas != null) {
                    // Redraws the whole accumulated path on each move, so the work grows with the
                    // signature's length.
                    canvas.drawPath(path, paint);
                }
                sigstatus = true;
                break;
        }
        invalidate();
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
        // Drawing the path after the bitmap shows the strokes even when the bitmap is missing or
        // was refilled.
        c.drawPath(path, paint);
    }
}
