package com.telvovio.libcommon.widgets.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovio.libcommon.R;

/**
 * 下拉刷新、上拉加载布局. 列表子 View 的 id 为 swipe_target (RecyclerView 或 ListView).
 * 列表到顶后下拉超过头部高度松手即刷新, 到底后上拉超过底部高度松手即加载更多.
 * 代码调用 setRefreshing(true) 同样显示头部并回调 onRefresh.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;

    private final TextView _header;
    private final TextView _footer;
    private View _target;
    private OnRefreshListener _listener;

    private boolean _refreshing = false;
    private boolean _loadingMore = false;
    /**
     * 列表相对原位的偏移: 正数为下拉, 负数为上拉.
     */
    private int _offset = 0;
    private final int _touchSlop;
    private float _downY;
    private boolean _dragging = false;
    private boolean _dragDown = true;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        _header = createTip(context);
        _footer = createTip(context);
        addView(_header);
        addView(_footer);
    }

    private TextView createTip(Context context) {
        TextView tv = new TextView(context);
        int h = (int) (50 * getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.common_txt_color_node));
        tv.setBackgroundColor(Color.TRANSPARENT);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        _listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (_refreshing == refreshing) {
            return;
        }
        _refreshing = refreshing;
        if (refreshing) {
            _loadingMore = false;
            _header.setText("正在刷新...");
            _offset = _header.getLayoutParams().height;
            requestLayout();
            if (_listener != null) {
                _listener.onRefresh();
            }
        } else if (!_loadingMore) {
            reset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (_loadingMore == loadingMore) {
            return;
        }
        _loadingMore = loadingMore;
        if (loadingMore) {
            _refreshing = false;
            _footer.setText("正在加载...");
            _offset = -_footer.getLayoutParams().height;
            requestLayout();
            if (_listener != null) {
                _listener.onLoadMore();
            }
        } else if (!_refreshing) {
            reset();
        }
    }

    private void reset() {
        _offset = 0;
        requestLayout();
    }

    private View getTarget() {
        if (_target == null) {
            _target = findViewById(R.id.swipe_target);
        }
        return _target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == _header || child == _footer) {
                child.measure(w, MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            } else {
                child.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == _header) {
                child.layout(0, _offset - child.getMeasuredHeight(), width, _offset);
            } else if (child == _footer) {
                child.layout(0, height + _offset, width, height + _offset + child.getMeasuredHeight());
            } else {
                child.layout(0, _offset, width, _offset + height);
            }
        }
    }

    /**
     * 列表到顶后下拉或到底后上拉超过 touchSlop 时开始拖动.
     */
    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - _downY;
        if (dy > _touchSlop && !_target.canScrollVertically(-1)) {
            _dragging = true;
            _dragDown = true;
            _downY = ev.getY();
        } else if (dy < -_touchSlop && !_target.canScrollVertically(1)) {
            _dragging = true;
            _dragDown = false;
            _downY = ev.getY();
        }
    }

    private boolean canDrag() {
        return isEnabled() && getTarget() != null && !_refreshing && !_loadingMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _downY = ev.getY();
                _dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!_dragging) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                _dragging = false;
                break;
        }
        return _dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        int headerH = _header.getLayoutParams().height;
        int footerH = _footer.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 列表没有接收按下事件时(如空列表)由这里接手
                _downY = ev.getY();
                _dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!_dragging) {
                    checkDragStart(ev);
                    break;
                }
                int offset = (int) ((ev.getY() - _downY) * DRAG_RATE);
                _offset = _dragDown ? Math.max(0, offset) : Math.min(0, offset);
                if (_dragDown) {
                    _header.setText(_offset >= headerH ? "释放立即刷新" : "下拉刷新");
                } else {
                    _footer.setText(-_offset >= footerH ? "释放加载更多" : "上拉加载更多");
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                _dragging = false;
                if (up && _offset >= headerH) {
                    setRefreshing(true);
                } else if (up && -_offset >= footerH) {
                    setLoadingMore(true);
                } else {
                    reset();
                }
                break;
        }
        return true;
    }
}
