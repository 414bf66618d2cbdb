// Stand-in for CanvasGL's continuously drawn TextureView (com.chillingvan.canvasgl.glview.texture), a renderer: it has no GL thread, so onGLDraw is never called.
package com.chillingvan.canvasgl.glview.texture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.chillingvan.canvasgl.ICanvasGL;

public abstract class GLContinuousTextureView extends TextureView {

    public GLContinuousTextureView(Context context) {
        super(context);
    }

    public GLContinuousTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLContinuousTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void onGLDraw(ICanvasGL canvas);
}
