package com.stx.xhb.commontitlebar.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.ColorInt;

public class UIDrawableHelper {



    /**
     * Builds two layers: the background first, with the separator layer drawn over it.
     */
    public static LayerDrawable createItemSeparatorBg(@ColorInt int bgColor, @ColorInt int separatorColor,
                                                      int separatorHeight, boolean separatorAtTop) {
        ShapeDrawable bgDrawable = new ShapeDrawable();
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        bgDrawable.getPaint().setColor(bgColor);

        ShapeDrawable separatorDrawable = new ShapeDrawable();
        separatorDrawable.getPaint().setStyle(Paint.Style.FILL);
        separatorDrawable.getPaint().setColor(separatorColor);

        Drawable[] drawables = {bgDrawable, separatorDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The separator layer is inset by separatorHeight at the top when separatorAtTop is true,
        // otherwise at the bottom. Only that inset strip shows bgColor.
        layerDrawable.setLayerInset(1, 0, separatorAtTop ? separatorHeight : 0, 0, separatorAtTop ? 0 : separatorHeight);
        return layerDrawable;
    }
}
