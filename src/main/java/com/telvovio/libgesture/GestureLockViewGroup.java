package com.telvovio.libgesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvovio.libgesture.listener.SettingListener;
import com.telvovio.libgesture.listener.VerifyListener;
import com.telvovio.libgesture.provider.nodeview.NodeViewProvider;
import com.telvovio.libgesture.provider.password.PasswordProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势锁: 手指划过的节点依次相连, 手势密码为节点序号 (0-8, 从左上起逐行) 组成的字符串.
 * 验证模式 (setHasPwd(true)): 松手后交给 VerifyListener 验证, 结果显示为正确或错误.
 * 设置模式 (setHasPwd(false)): 画两次, 两次相同时交给 PasswordProvider 保存.
 */
public class GestureLockViewGroup extends ViewGroup {

    private static final int SIZE = 3;
    /**
     * 显示结果后多久清除连线.
     */
    private static final long RESULT_SHOW_MS = 1000;

    private static PasswordProvider sPasswordProvider;

    private NodeViewProvider _nodeProvider;
    private final View[] _nodes = new View[SIZE * SIZE];
    private final List<Integer> _path = new ArrayList<>();
    private int _pathState = NodeViewProvider.STATE_MOVING;
    private boolean _touching = false;
    private float _moveX;
    private float _moveY;

    private boolean _hasPwd = false;
    private boolean _locked = false;
    /**
     * 设置模式下第一次画的手势, 未画时为 null.
     */
    private String _firstPwd;

    private VerifyListener _verifyListener;
    private SettingListener _settingListener;

    private final Paint _linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable _resetTask = this::resetPath;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        _linePaint.setStyle(Paint.Style.STROKE);
        _linePaint.setStrokeCap(Paint.Cap.ROUND);
        _linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * 保存和清除手势密码的提供者, 所有手势控件共用.
     */
    public static void setPasswordProvider(PasswordProvider provider) {
        sPasswordProvider = provider;
    }

    public void setNodeViewProvider(NodeViewProvider provider) {
        _nodeProvider = provider;
        removeAllViews();
        for (int i = 0; i < _nodes.length; i++) {
            _nodes[i] = provider.createNodeView();
            addView(_nodes[i]);
        }
        resetPath();
    }

    public void setVerifyListener(VerifyListener listener) {
        _verifyListener = listener;
    }

    public void setSettingListener(SettingListener listener) {
        _settingListener = listener;
    }

    /**
     * true 验证模式, false 设置模式; 切换时清除已画的手势.
     */
    public void setHasPwd(boolean hasPwd) {
        _hasPwd = hasPwd;
        _firstPwd = null;
        resetPath();
    }

    /**
     * 锁定期间不响应手势.
     */
    public void lockView() {
        _locked = true;
    }

    public void unLockView() {
        _locked = false;
    }

    /**
     * 清除连线, 节点恢复默认状态.
     */
    public void resetPath() {
        removeCallbacks(_resetTask);
        _path.clear();
        _touching = false;
        _pathState = NodeViewProvider.STATE_MOVING;
        if (_nodeProvider != null) {
            for (View node : _nodes) {
                _nodeProvider.setNodeState(node, NodeViewProvider.STATE_DEFAULT);
            }
        }
        invalidate();
    }

    /**
     * 清除手势并让 PasswordProvider 删除已保存的手势密码.
     */
    public void resetViewAndCleanPassword() {
        _firstPwd = null;
        resetPath();
        if (sPasswordProvider != null) {
            sPasswordProvider.removePassword();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
        int nodeSpec = MeasureSpec.makeMeasureSpec(nodeSize(side), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(nodeSpec, nodeSpec);
        }
    }

    /**
     * 节点占格子的 60%.
     */
    private int nodeSize(int side) {
        return side / SIZE * 3 / 5;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int side = Math.min(width, height);
        int cell = side / SIZE;
        int offX = (width - side) / 2;
        int offY = (height - side) / 2;
        int half = nodeSize(side) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            int cx = offX + cell * (i % SIZE) + cell / 2;
            int cy = offY + cell * (i / SIZE) + cell / 2;
            getChildAt(i).layout(cx - half, cy - half, cx + half, cy + half);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (_path.isEmpty()) {
            return;
        }
        _linePaint.setColor(_pathState == NodeViewProvider.STATE_INCORRECT ? Color.parseColor("#E53935")
                : _pathState == NodeViewProvider.STATE_CORRECT ? Color.parseColor("#43A047")
                : Color.parseColor("#2A7DE1"));
        View last = _nodes[_path.get(0)];
        for (int i = 1; i < _path.size(); i++) {
            View node = _nodes[_path.get(i)];
            canvas.drawLine(centerX(last), centerY(last), centerX(node), centerY(node), _linePaint);
            last = node;
        }
        if (_touching) {
            canvas.drawLine(centerX(last), centerY(last), _moveX, _moveY, _linePaint);
        }
    }

    private static float centerX(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static float centerY(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (_locked || _nodeProvider == null) {
            return false;
        }
        _moveX = event.getX();
        _moveY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPath();
                _touching = true;
                hitNode(_moveX, _moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (_touching) {
                    hitNode(_moveX, _moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (_touching) {
                    _touching = false;
                    if (_path.isEmpty()) {
                        resetPath();
                    } else {
                        onInputComplete();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetPath();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 手指落在未连接的节点上时连上它; 跨过中间节点时把中间节点一起连上.
     */
    private void hitNode(float x, float y) {
        for (int i = 0; i < _nodes.length; i++) {
            View node = _nodes[i];
            if (_path.contains(i)) {
                continue;
            }
            float dx = x - centerX(node);
            float dy = y - centerY(node);
            float r = node.getWidth() / 2f;
            if (dx * dx + dy * dy > r * r) {
                continue;
            }
            if (!_path.isEmpty()) {
                int last = _path.get(_path.size() - 1);
                int rowSum = last / SIZE + i / SIZE;
                int colSum = last % SIZE + i % SIZE;
                int middle = rowSum / 2 * SIZE + colSum / 2;
                if (rowSum % 2 == 0 && colSum % 2 == 0 && !_path.contains(middle)) {
                    addNode(middle);
                }
            }
            addNode(i);
            return;
        }
    }

    private void addNode(int index) {
        _path.add(index);
        _nodeProvider.setNodeState(_nodes[index], NodeViewProvider.STATE_MOVING);
    }

    private void onInputComplete() {
        StringBuilder builder = new StringBuilder();
        for (int index : _path) {
            builder.append(index);
        }
        String pwd = builder.toString();
        if (_hasPwd) {
            if (_verifyListener == null) {
                resetPath();
                return;
            }
            _verifyListener.onGestureVerifyOut(pwd, this::showResult);
            return;
        }
        if (_settingListener == null) {
            resetPath();
            return;
        }
        if (_firstPwd == null) {
            boolean accepted = _settingListener.onFirstInputComplete(_path.size());
            if (accepted) {
                _firstPwd = pwd;
            }
            showResult(accepted);
        } else {
            // 与第一次不同时保留第一次的手势, 可再画一次
            boolean same = _firstPwd.equals(pwd);
            _settingListener.onSecondInputComplete(same);
            showResult(same);
            if (same && sPasswordProvider != null) {
                sPasswordProvider.setPassword(pwd);
            }
        }
    }

    /**
     * 以正确或错误的样式显示已画的手势, 稍后清除.
     */
    private void showResult(boolean ok) {
        _pathState = ok ? NodeViewProvider.STATE_CORRECT : NodeViewProvider.STATE_INCORRECT;
        for (int index : _path) {
            _nodeProvider.setNodeState(_nodes[index], _pathState);
        }
        invalidate();
        removeCallbacks(_resetTask);
        postDelayed(_resetTask, RESULT_SHOW_MS);
    }

    /**
     * 验证结果回调.
     */
    public interface OnPwdAuthListener {
        void onAuth(boolean ok);
    }
}
