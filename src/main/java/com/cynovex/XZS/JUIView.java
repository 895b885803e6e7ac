/*
 * Gives a game UI element touch handling, optional dragging and frame-driven animation, and
 * positions it from its own JUISelfLayoutParams rather than a standard layout pass. onTouchEvent
 * tracks one press from down to up in the m/mLast/mFirst fields, turns drags into MoveUI calls and
 * short presses into OnClick on mRootCallback. MoveUI and OnUpdateFrame both edit the layout
 * params, ask mParentCallback (set by a JUIViewGroup's addView) for the parent size, and then lay
 * the view out at once. OnUpdateFrame does nothing until mTimeAxis is assigned.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 游戏UI的视图
 */
public class JUIView extends View {
    /**
     * Gates SetSelect: while false, the selected state never changes and no redraw is requested.
     */
    public boolean m_bAttrSelect = false;
    /**
     * Only when true do move events drag the view through MoveUI.
     */
    public boolean m_bAttrMove = false;
    /**
     * When false, onTouchEvent refuses every event, so the view never takes a gesture.
     */
    public boolean m_bAttrHit = true;
    public boolean mbSelect = false;

    public boolean mbCanFirstMove = true; // 是否能触发第一次移动
    public boolean mbKeepHalfInWindow = false; // 是否移动保持一半在窗口
    public boolean mbKeepFullInWindow = false; // 是否移动保持全部在窗口
    /**
     * Pointer index of the tracked press; -1 means none, and the next event claims its own index.
     */
    public int mLastTouchIndex = -1;
    /**
     * Raw screen coordinates, advanced by whole-pixel steps during a drag so each move event
     * yields only the new delta.
     */
    public float mLastTouchX = 0.0f;
    public float mLastTouchY = 0.0f;
    /**
     * Raw position at touch down, used at release to tell a click from a drag.
     */
    public float mFirstTouchX = 0.0f;
    public float mFirstTouchY = 0.0f;
    public int mTouchState = -1; // touch状态，0为touch状态

    public JUIRootCallback mRootCallback = null;
    public JUIParentCallback mParentCallback = null;
    public JUITimeAxis mTimeAxis = null;
    private int mMyUserData = 0;
    public boolean mUseShowWidthHeightTest = false; // 是否启用ShowWidth和ShowHeight判定

    /*
     * 构造函数
     */
    public JUIView(Context context) {
        super(context);
    }

    /*
     * 设置选择
     */
    public void SetSelect(boolean bSelect) {
        if (m_bAttrSelect) {
            if (mbSelect != bSelect) {
                mbSelect = bSelect;
                this.invalidate();
            }
        }
    }

    /*
     * 设置UI回调接口
     */
    public void SetJUICallback(JUIRootCallback UICallback) {
        this.mRootCallback = UICallback;
    }

    /*
     * 移动ui
     */
    public void MoveUI(int dx, int dy) {
        JUISelfLayoutParams lp = (JUISelfLayoutParams) getLayoutParams();
        JUIPoint tt_dpos = new JUIPoint(dx, dy);
        if (mbKeepHalfInWindow) {
            if (mParentCallback != null) {
                JUIPoint tt_whPoint = new JUIPoint();
                mParentCallback.OnGetParentSize(this, tt_whPoint);
                lp.MovePos_HalfInParent(tt_dpos, tt_whPoint);
            }
        } else if (mbKeepFullInWindow) {
            if (mParentCallback != null) {
                JUIPoint tt_whPoint = new JUIPoint();
                mParentCallback.OnGetParentSize(this, tt_whPoint);
                lp.MovePos_InParent(tt_dpos, tt_whPoint);
            }
        } else {
            lp.MovePos_OutParent(tt_dpos);
        }
        setLayoutParams(lp);
        // Lays the view out immediately at the new params, in parent coordinates, instead of
        // waiting for the parent's next layout pass.
        super.layout(lp.left, lp.top, lp.left + lp.width, lp.top + lp.height);
    }

    /*
     * touch点击检测
     */
    public boolean HitTest(int x, int y) {
        int tt_width = getWidth();
        int tt_height = getHeight();
        if (mUseShowWidthHeightTest) {
            JUISelfLayoutParams lp = (JUISelfLayoutParams) getLayoutParams();
            tt_width = lp.GetShowWidth();
            tt_height = lp.GetShowHeight();
        }

        if (x < 0 || x >= tt_width || y < 0 || y >= tt_height) {
            return false;
        } else {
            return true;
        }
    }

    /*
     * touch触发处理
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!m_bAttrHit)
            return false;

        if (this.getVisibility() != View.VISIBLE)
            return false;

        int tt_action = event.getAction();
        // Splits the packed action into the pointer index (upper bits) and the action type (low
        // byte), as MotionEvent defines them.
        int tt_actionIndex = (tt_action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int tt_actionType = tt_action & MotionEvent.ACTION_MASK;

        if (mLastTouchIndex == -1) {
            mLastTouchIndex = tt_actionIndex;
        }

        // Hit testing uses local coordinates of the acting pointer, while movement and click
        // distance use raw screen coordinates, which stay stable as the view itself moves.
        float lx = event.getX(tt_actionIndex);
        float ly = event.getY(tt_actionIndex);
        float rx = event.getRawX();
        float ry = event.getRawY();

        switch (tt_actionType) {
            case MotionEvent.ACTION_DOWN:
                if (HitTest((int)lx, (int)ly)) {
                    mLastTouchX = rx;
                    mLastTouchY = ry;
                    mFirstTouchX = rx;
                    mFirstTouchY = ry;
                    mTouchState = 0;
                    mLastTouchIndex = tt_actionIndex;
                    mbCanFirstMove = true;
                    return true;
                }
                // Returning false on down tells Android this view does not want the rest of the
                // gesture.
                return false;

            case MotionEvent.ACTION_UP:
                // Only the pointer that started the press can finish it; any other release just
                // clears the press state and returns false.
                final int un_eventId = mLastTouchIndex;
                if (mTouchState == 0 && un_eventId==tt_actionIndex) {
                    mLastTouchX = rx;
                    mLastTouchY = ry;

                    final boolean bHit = HitTest((int)lx, (int)ly);
                    if (bHit) {
                        SetSelect(!mbSelect);

                        // A click needs the release within 50 pixels of the touch-down point on
                        // both axes, exclusive: down at (100,200) and up at (140,230) gives 40 and
                        // 30, a click; up at (160,200) gives 60, no click. Selection toggles on
                        // any in-bounds release, drag or not.
                        float tt_dx = rx - mFirstTouchX;
                        float tt_dy = ry - mFirstTouchY;
                        if (tt_dx < 50.0f && tt_dx > -50.0f && tt_dy < 50.0f && tt_dy > -50.0f) {
                            if (mRootCallback != null) {
                                mRootCallback.OnClick(this);
                            }
                        }
                    }

                    mLastTouchIndex = -1;
                    mTouchState = -1;
                    return true;
                }
                mLastTouchIndex = -1;
                mTouchState = -1;
                return false;

            case MotionEvent.ACTION_MOVE:
                if (m_bAttrMove)
                {
                    final int nm_eventId = mLastTouchIndex;
                    if (mTouchState == 0 && nm_eventId==tt_actionIndex) {

                        // Casting drops the fraction, and mLastTouch moves by the same whole
                        // amount, so the remainder carries into the next event: last 100.0, raw
                        // 102.7 gives dx 2 and last 102.0; raw 103.4 then gives dx 1.
                        final int dx = (int) (rx - mLastTouchX);
                        final int dy = (int) (ry - mLastTouchY);

                        mLastTouchX += dx;
                        mLastTouchY += dy;

                        MoveUI(dx, dy);

                        // OnFirstMove fires once per press, since touch down re-arms
                        // mbCanFirstMove; OnMoving fires on every drag step after it.
                        if (mbCanFirstMove) {
                            if (mRootCallback != null) {
                                mRootCallback.OnFirstMove(this);
                            }
                            mbCanFirstMove = false;
                        }

                        if (mRootCallback != null) {
                            mRootCallback.OnMoving(this);
                        }
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_HOVER_ENTER:
                break;

            case MotionEvent.ACTION_HOVER_EXIT:
                break;

            case MotionEvent.ACTION_CANCEL:
                mLastTouchIndex = -1;
                mTouchState = -1;
                break;

            case MotionEvent.ACTION_OUTSIDE:
                mLastTouchIndex = -1;
                mTouchState = -1;
                break;

            default:
                break;
        }

        return false;
    }

    /*
     * 时间帧更新
     */
    public void OnUpdateFrame(float dt) {
        if (mTimeAxis == null) {
            return;
        }

        mTimeAxis.UpdateFrame(dt);

        JUITimeAxisFrame tt_CurFrame = mTimeAxis.GetCurFrame();
        if (tt_CurFrame != null) {
            JUISelfLayoutParams lp = (JUISelfLayoutParams) getLayoutParams();
            lp.SetParByFrame(tt_CurFrame);
            if (mParentCallback != null) {
                JUIPoint tt_whPoint = new JUIPoint();
                mParentCallback.OnGetParentSize(this, tt_whPoint);
                lp.OnParentSizeChange(tt_whPoint.mx, tt_whPoint.my);
            }
            setLayoutParams(lp);
            super.layout(lp.left, lp.top, lp.left + lp.width, lp.top+lp.height);

            if (tt_CurFrame.m_bVisible) {
                if(this.getVisibility() != View.VISIBLE) {
                    this.setVisibility(View.VISIBLE);
                }
            } else {
                if(this.getVisibility() == View.VISIBLE) {
                    this.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /*
     * ID生成
     */
    public static int CreateId(int id8, int id6) {
        return ((id8 << 8) | (id6));
    }

    /*
     * 设置我的用户数据
     */
    public void SetMyUserData(int MyUserData) {
        this.mMyUserData = MyUserData;
    }

    /*
     * 获取我的用户数据
     */
    public int GetMyUserData() {
        return this.mMyUserData;
    }
}
