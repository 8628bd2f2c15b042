/*
 * The resource is decoded as a Movie when the image is set. Each onDraw then picks the frame for
 * the time since the first draw, scales it to fit centered and invalidates, so the GIF loops while
 * the view is shown.
 */
package com.torlaza.mcandroid.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * ImageView that plays an animated GIF set with setImageResource; other images, or a GIF the
 * platform cannot decode, show as still images.
 */
public class GifView extends ImageView {

    private Movie movie;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        InputStream in = getResources().openRawResource(resId);
        // Movie.decodeStream returns null for data it cannot decode.
        movie = Movie.decodeStream(in);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        // A zero duration would make the modulo in onDraw divide by zero, so such a Movie is
        // dropped and the still image is drawn.
        if (movie != null && movie.duration() > 0) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Zero means not started: the next onDraw records the start time, so a newly set GIF
            // begins at its first frame.
            start = 0;
        } else {
            movie = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // Example: duration 1000 ms and 2500 ms since start gives frame time 500.
        movie.setTime((int) ((now - start) % movie.duration()));
        // Example: a 100x50 GIF in a 300x300 view gets scale min(3, 6) = 3, is drawn 300x150 and
        // is shifted down by 75 to center it.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
