/*
 * Holds the numbers that describe one pop window: the screen size, the window size, the look-at
 * value, the offsets, the bubble colour and radius, and the size and position of the look mark.
 * Every field starts from a default: a 720 by 1280 screen, a 100 by 150 window, and -1 for all the
 * rest. A field keeps its default until its setter runs. PopWindowManager.getWindowParam calls
 * every setter except setPopWindowH, so params built there keep a height of 150 unless the caller
 * sets it. The class does no checking or conversion, and each getter returns exactly what was last
 * stored.
 */
package com.telvovio.libcommon.widgets.dialogs.popwin;

public class PopWindowParam {

    /**
     * 屏幕的参数
     */
    private int screenW = 720;//准备默认的标准值
    /**
     * This is the default height that pairs with the 720 default width. getWindowParam overwrites
     * it with the value from SystemUtils.getScreenHeight.
     */
    private int screenH = 1280;

    /**
     * 弹窗的宽高
     */
    private int popWindowW = 100;
    /**
     * getWindowParam never sets this field, so its value stays 150 until setPopWindowH is called.
     */
    private int popWindowH = 150;

    /**
     * 弹窗朝向
     */
    private int lookAt = -1;


    /**
     * 弹窗偏移参数
     */
    private int xOff = -1;
    /**
     * getWindowParam stores the offsets after dp2px conversion, so they hold pixels, not dp.
     */
    private int yOff = -1;

    /**
     * 弹窗填充色
     */
    private int bubbleColor = -1;
    /**
     * In an int colour, -1 has all bits set, so the -1 default of bubbleColor above is itself a
     * usable ARGB value.
     */
    private int bubbleRadius = -1;

    /**
     * 对勾的长度
     */
    private int lookLength = -1;

    /**
     * 小标距顶点的位置
     */
    private int lookPosition = -1;

    /**
     * 对勾边的粗细
     */
    private int lookWidth = -1;

    public int getScreenW() {
        return screenW;
    }


    public int getScreenH() {
        return screenH;
    }


    public int getPopWindowW() {
        return popWindowW;
    }

    public int getPopWindowH() {
        return popWindowH;
    }

    public void setScreenW(int screenW) {
        this.screenW = screenW;
    }

    public void setScreenH(int screenH) {
        this.screenH = screenH;
    }

    public void setPopWindowW(int popWindowW) {
        this.popWindowW = popWindowW;
    }

    /**
     * This is the only way to change the height from its default of 150.
     */
    public void setPopWindowH(int popWindowH) {
        this.popWindowH = popWindowH;
    }

    public int getLookAt() {
        return lookAt;
    }

    public int getxOff() {
        return xOff;
    }

    public int getyOff() {
        return yOff;
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public int getLookLength() {
        return lookLength;
    }

    public int getLookPosition() {
        return lookPosition;
    }

    public int getLookWidth() {
        return lookWidth;
    }

    public void setLookAt(int lookAt) {
        this.lookAt = lookAt;
    }

    public void setxOff(int xOff) {
        this.xOff = xOff;
    }

    public void setyOff(int yOff) {
        this.yOff = yOff;
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
    }

    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
    }
}
