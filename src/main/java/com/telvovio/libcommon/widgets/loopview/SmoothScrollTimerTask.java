/*
 * Scrolls a LoopView toward a target offset in shrinking steps. Each run moves totalScrollY by a
 * tenth of the offset still left and posts message 1000. When nothing is left, it cancels the
 * view's future and posts 3000.
 */
package com.telvovio.libcommon.widgets.loopview;

final class SmoothScrollTimerTask implements Runnable {
    final LoopView loopView;
    int offset;
    int realTotalOffset = Integer.MAX_VALUE;
    int realOffset = 0;

    SmoothScrollTimerTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
    }

    @Override
    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }
        // Truncation makes a small remainder step by 1 or -1 rather than 0. For example, offset 25
        // steps 2, leaving 23, and then 2 again. Below 10 it steps 1 each run.
        this.realOffset = (int) ((float) this.realTotalOffset * 0.1F);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }

        if (Math.abs(this.realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + this.realOffset;
            loopView.handler.sendEmptyMessage(1000);
            this.realTotalOffset = this.realTotalOffset - this.realOffset;
        }
    }
}
