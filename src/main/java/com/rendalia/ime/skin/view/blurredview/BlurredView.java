/*
 * Blurs the image once, when the view is built, and keeps both bitmaps. Each draw stretches the
 * sharp image to the view's size and then paints the blurred copy over it. setBlurredLevel sets
 * only the blurred paint's alpha, so changing the level never blurs again.
 */
package com.rendalia.ime.skin.view.blurredview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its image (android:src) to its bounds and a blurred copy over it; the blurred level
 * (0 to 100) is how much of the blurred copy shows.
 */
public class BlurredView extends View {
    /**
     * Pixels reach 8 places either side, so a window spans up to 17 pixels per pass.
     */
    private static final int BLUR_RADIUS = 8;

    /**
     * FILTER_BITMAP_FLAG smooths the bitmaps when they are scaled to the view's bounds.
     */
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint blurredPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap image;
    private Bitmap blurredImage;

    public BlurredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:src from the XML attributes; any drawable that is not a BitmapDrawable
        // leaves both bitmaps null, and the view then draws nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.src});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        if (drawable instanceof BitmapDrawable) {
            image = ((BitmapDrawable) drawable).getBitmap();
            blurredImage = blur(image, BLUR_RADIUS);
        }
        // Starts with the blurred copy fully transparent, so only the sharp image shows.
        setBlurredLevel(0);
    }

    public void setBlurredLevel(int level) {
        // The level is clamped to 0..100 and scaled to alpha 0..255: 50 gives 50*255/100 = 127,
        // and 150 is clamped to 100, giving 255.
        blurredPaint.setAlpha(Math.max(0, Math.min(100, level)) * 255 / 100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // image and blurredImage are set together, so a null image also means there is no blurred
        // copy.
        if (image == null) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(image, null, bounds, imagePaint);
        canvas.drawBitmap(blurredImage, null, bounds, blurredPaint);
    }

    /** A box blur of the given radius, one pass along the rows and one along the columns. */
    static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = boxPass(pixels, width, height, radius, true);
        pixels = boxPass(pixels, width, height, radius, false);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * One direction of the box blur. rows true walks each row across its width; false walks each
     * column down its height. Each output pixel is the average of its window, per channel.
     */
    private static int[] boxPass(int[] in, int width, int height, int radius, boolean rows) {
        int[] out = new int[in.length];
        int lines = rows ? height : width;
        int length = rows ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Windows are cut at the edges and n counts the pixels actually summed: at i = 0
                // with radius 8 the window is 0..8, so n = 9.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    // Flat index into the row-major array: a row pass uses line*width+k, a column
                    // pass k*width+line, so column 1, k 2 in a 4-wide image is 2*4+1 = 9.
                    int p = in[rows ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would turn alpha
                    // 255 into -1.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division rounds each channel's average down before the ARGB channels are
                // packed back into one int.
                out[rows ? line * width + i : i * width + line] =
                        (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
