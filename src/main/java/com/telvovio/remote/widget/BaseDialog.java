/*
 * Serves as a dialog base class with the shortcut_dialog style that reports touches outside a
 * horizontally centred box of dialogW by dialogH pixels through onTouchOutside. Subclasses must
 * fill screenWidth and screenHeight before calling setDialogW, because the width is derived from
 * them.
 */
package com.telvovio.remote.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.remote.R;

import timber.log.Timber;

/**
 * 自定义对话框基类
 */
public abstract class BaseDialog extends Dialog {

    public int screenWidth = 0;
    public int screenHeight = 0;
    public int dialogW = 0;
    public int dialogH = 0;

    public BaseDialog(Context context) {
        super(context, R.style.shortcut_dialog);
    }

    protected abstract void onTouchOutside(MotionEvent ev);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Timber.e("onTouchEvent");
        if (isOutOfBounds( getContext(), event)) {
            onTouchOutside(event);
        }
        return super.onTouchEvent(event);
    }
    /**
     * The box starts at (screenWidth − dialogW) / 2. For example, screenWidth 1080 and dialogW 720
     * give start 180, so x 100 is outside and x 500 is inside. Any y beyond dialogH is also
     * outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        Boolean isOutSide = false;
        final int x = (int)event.getX();
        final int y = (int)event.getY();
        int start = (screenWidth - dialogW) / 2;
        if( x < start || x > (dialogW+start) || y > dialogH){
            isOutSide = true;
        }
        Timber.e("判断是否点击框外，isOutSide："+isOutSide +" , x:"+x+",y:"+y+",screenWidth:"+screenWidth+",dialogW:"+dialogW+",dialogH:"+dialogH);
        return isOutSide ;
    }
    /**
     * Takes h in dp and stores it converted to pixels.
     */
    public void setDialogH(int h){
        dialogH = DensityUtil.dp2px(h);
    }

    /**
     * A w of 0 gives a fixed 70 dp. Any other value only selects the rule: in landscape two thirds
     * of the screen width (1920 gives 1280), otherwise the full width.
     */
    public void setDialogW(int w){
        if (w==0){
            dialogW = DensityUtil.dp2px(70.0F);
            return;
        }
        if(isLandscape()){
            dialogW = screenWidth*2/3;
            Timber.e("setDialogW 横屏 dialogW:"+dialogW+" ,screenWidth:"+screenWidth);
        } else{
            dialogW = screenWidth;
            Timber.e("setDialogW 竖屏 dialogW:"+dialogW);
        }
    }

    /**
     * A screenWidth of 0 always counts as portrait.
     */
    public Boolean isLandscape(){
        Boolean isLand = false;
        if(screenWidth!=0 && screenWidth > screenHeight){
            isLand = true;
        }
        return isLand;
    }

}
