/*
 * View that plays an animated image from a raw resource with android.graphics.Movie.
 * setImageResource decodes the stream and requests layout, onMeasure sizes the view to the movie,
 * and onDraw picks the frame from elapsed uptime and invalidates itself so drawing repeats while a
 * movie is set.
 */
package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
    private int mMovieResourceId;
    private Movie mMovie;
    private long mMovieStart = 0;
    private int mCurrentAnimationTime = 0;

    private static final int DEFAULT_MOVIEW_DURATION = 10;

    @SuppressLint("NewApi")
    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setLayerType exists from Honeycomb on; this forces software rendering for the view
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setImageResource(int mvId) {

        this.mMovieResourceId = mvId;
        InputStream is = getResources().openRawResource(mMovieResourceId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if (mMovie !=null) {
            // Measure specs are ignored: the view takes the movie's own pixel size, or its
            // suggested minimum before one is set.
            setMeasuredDimension(mMovie.width(), mMovie.height());
        }else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie !=null) {
            updateAnimtionTime();
            drawGif(canvas);
            invalidate();
        }else {
            drawGif(canvas);
        }

    }

    private void updateAnimtionTime() {
        long now = SystemClock.uptimeMillis();
        // Zero means not started; the first drawn frame fixes the start, and setImageResource does
        // not reset it.
        if (mMovieStart ==0) {
            mMovieStart = now;
        }

        int duration = mMovie.duration();
        // A zero duration would make the modulo below divide by zero, so 10 ms is used instead.
        if (duration ==0) {
            duration = DEFAULT_MOVIEW_DURATION;
        }

        // Example: start 5000, now 5750, duration 600 gives 750 % 600 = frame at 150 ms, looping
        // the animation.
        mCurrentAnimationTime = (int)((now - mMovieStart)%duration);
    }

    private void drawGif(Canvas canvas) {
        // nothing to draw until a movie has been set
        if (mMovie == null) {
            return;
        }
        canvas.save();
        mMovie.setTime(mCurrentAnimationTime);
        mMovie.draw(canvas, 0,0);
        canvas.restore();
    }

}
