/*
 * Builds configuration objects for bubble-style pop windows through one shared manager instance.
 * The two preset methods pass fixed numbers to getWindowParam. getWindowParam reads the screen
 * size from SystemUtils, passes each dimension argument through DensityUtil.dp2px, parses the
 * colour string and returns a fresh PopWindowParam on every call. The manager also keeps one click
 * listener, which setClickListener replaces.
 */
package com.telvovio.libcommon.widgets.dialogs.popwin;

import android.graphics.Color;

import com.telvovio.libcommon.utils.DensityUtil;
import com.telvovio.libcommon.utils.SystemUtils;

/**
 * 弹窗类管理
 * 单例模式管理不同类型的弹窗
 */

public class PopWindowManager {
    private static PopWindowManager _manager = null;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static PopWindowManager getInstance() {
        if (_manager == null) {
            _manager = new PopWindowManager();
        }
        return _manager;
    }

    /**
     * 获取默认的弹窗配置
     */
    public PopWindowParam getDefaultWindowParam() {
        // The look-at value is 2, both offsets are -10, the corner radius is 6, the look length is
        // 12, the look position is 11 and the look width is 15. The width argument is 0, so the
        // window gets a third of the screen width.
        return getWindowParam(2, -10, -10, "#191818", 6, 12, 11, 15, 0);
    }

    /**
     * 获取右上弹窗配置
     */
    public PopWindowParam getRightTopWindowParam() {
        // This preset differs from the default only in its offsets (0 and 2) and its look position
        // (85).
        return getWindowParam(2, 0, 2, "#191818", 6, 12, 85, 15, 0);
    }

    /**
     * @param lookAtPosi     指示是朝上还是朝下,和上下左右对应,以及是中间还是居中
     * @param xOff           都是为了调整弹窗位置的
     * @param yOff
     * @param color          填充的颜色
     * @param bubbleRadius   边角的弧度
     * @param lookLength     对勾的长度
     * @param lookPosition   对勾的位置
     * @param lookWidth      对勾边的宽度
     * @param pop_windowW    弹窗的宽度,0代表使用默认的(屏宽的三分之一)
     * @return 返回一个弹窗配置类,为了可以弹出多个弹窗的需要
     */
    public PopWindowParam getWindowParam(int lookAtPosi,
                                         int xOff,
                                         int yOff,
                                         String color,
                                         int bubbleRadius,
                                         int lookLength,
                                         int lookPosition,
                                         int lookWidth,
                                         int pop_windowW) {
        // A new object is made on each call, so changing one returned param never alters another.
        PopWindowParam param = new PopWindowParam();
        int screen_w = SystemUtils.getScreenWidth();
        param.setScreenW(screen_w);
        param.setScreenH(SystemUtils.getScreenHeight());
        // A zero width skips dp2px and uses screen pixels directly; for example, a 1080 px screen
        // gives 360. Any other value is converted by dp2px.
        param.setPopWindowW(pop_windowW == 0 ? screen_w / 3 : DensityUtil.dp2px(pop_windowW));
        param.setLookAt(lookAtPosi);
        param.setxOff(DensityUtil.dp2px(xOff));
        param.setyOff(DensityUtil.dp2px(yOff));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so no
        // param is returned in that case.
        param.setBubbleColor(Color.parseColor(color));
        param.setBubbleRadius(DensityUtil.dp2px(bubbleRadius));
        param.setLookLength(DensityUtil.dp2px(lookLength));
        param.setLookPosition(DensityUtil.dp2px(lookPosition));
        param.setLookWidth(DensityUtil.dp2px(lookWidth));

        return param;
    }

    /**
     * 设置菜单列表项点击相应事件
     */
    public void setClickListener(OnClickPopItemListener listener) {
        // The listener lives on the shared instance, so setting it again replaces it for every
        // caller.
        this._listener = listener;
    }

    private OnClickPopItemListener _listener = null;

    /**
     * 菜单列表项点击相应事件回调
     */
    public interface OnClickPopItemListener {


    }
}
