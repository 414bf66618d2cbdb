package com.stx.xhb.commontitlebar.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.ColorInt;

public class UIDrawableHelper {



    /**
     * Builds two layers: the separator first, with the background layer drawn over it.
     */
    public static LayerDrawable createItemSeparatorBg(@ColorInt int bgColor, @ColorInt int separatorColor,
                                                      int separatorHeight, boolean separatorAtTop) {
        ShapeDrawable bgDrawable = new ShapeDrawable();
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        bgDrawable.getPaint().setColor(bgColor);

        ShapeDrawable separatorDrawable = new ShapeDrawable();
        separatorDrawable.getPaint().setStyle(Paint.Style.FILL);
        separatorDrawable.getPaint().setColor(separatorColor);

        Drawable[] drawables = {separatorDrawable, bgDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The background layer is inset by separatorHeight at the top when separatorAtTop is true,
        // otherwise at the bottom. Only that inset strip shows separatorColor.
        layerDrawable.setLayerInset(1, 0, separatorAtTop ? separatorHeight : 0, 0, separatorAtTop ? 0 : separatorHeight);
        return layerDrawable;
    }
}
