/*
 * Renders a single bitmap on a CanvasGL texture view: on each GL draw pass, if a target bitmap is
 * held, it clears the buffer and draws the bitmap at the top-left corner, otherwise it draws
 * nothing.
 */
package com.telvovio.remote.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.chillingvan.canvasgl.ICanvasGL;
import com.chillingvan.canvasgl.glview.texture.GLContinuousTextureView;

public class GLTextureView extends GLContinuousTextureView {
    private Bitmap mTargetBit;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onGLDraw(ICanvasGL iCanvasGL) {
        if (mTargetBit != null) {
            // The save and restore calls bracket the draw so any canvas state changes stay within
            // this pass.
            iCanvasGL.save();
            iCanvasGL.clearBuffer();
            iCanvasGL.drawBitmap(mTargetBit, 0, 0);
            iCanvasGL.restore();
        }
    }
}
