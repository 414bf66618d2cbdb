// Stand-in for CanvasGL's canvas (com.chillingvan.canvasgl), a renderer: the drawing calls GLTextureView makes.
package com.chillingvan.canvasgl;

import android.graphics.Bitmap;

public interface ICanvasGL {
    void save();

    void clearBuffer();

    void drawBitmap(Bitmap bitmap, int left, int top);

    void restore();
}
