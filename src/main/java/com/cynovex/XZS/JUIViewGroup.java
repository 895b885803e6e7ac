/*
 * Lays out game UI children from their JUISelfLayoutParams, re-resolving each child's params
 * against this group's size during both measure and layout. Each addView overload registers the
 * group as the child's mParentCallback, so children can query its size through OnGetParentSize
 * while moving or animating. OnUpdateFrame walks the child tree and chooses the handler from type
 * bits in each child's id, which the CreateId methods encode. An optional mRenderGround paints
 * beneath the group's own drawing.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 游戏UI的分组
 */
public class JUIViewGroup extends ViewGroup implements JUIParentCallback {
    public boolean mbUseGlobalScale = false;
    public JUIRenderGround mRenderGround = null;
    public JUIRootCallback mRootCallback = null;
    public JUIParentCallback mParentCallback = null;

    public JUIViewGroup(Context context) {
        super(context);
        // A ViewGroup skips its own drawing by default; clearing this flag lets draw and onDraw
        // run, so mRenderGround can paint.
        setWillNotDraw(false);
    } 

    /*
     * 添加子UIView
     */
    public void addView(JUIView child) {
        child.mParentCallback = this;
        super.addView(child);
    }

    public void addView(JUIView child, int index) {
        child.mParentCallback = this;
        super.addView(child, index);
    }

    public void addView(JUIView child, int width, int height) {
        child.mParentCallback = this;
        // The size is the child's design size, at this group's top left; layout needs its params
        // to be JUISelfLayoutParams.
        super.addView(child, new JUISelfLayoutParams(0, 0, width, height, true));
    }

    public void addView(JUIView child, JUISelfLayoutParams params) {
        child.mParentCallback = this;
        super.addView(child, params);
    }

    public void addView(JUIView child, int index, JUISelfLayoutParams params) {
        child.mParentCallback = this;
        super.addView(child, index, params);
    }
    /*
     * 添加子UIViewGroup
     */
    public void addView(JUIViewGroup child) {
        child.mParentCallback = this;
        super.addView(child);
    }

    public void addView(JUIViewGroup child, int index) {
        child.mParentCallback = this;
        super.addView(child, index);
    }

    public void addView(JUIViewGroup child, int width, int height) {
        child.mParentCallback = this;
        // The size is the child's design size, at this group's top left; layout needs its params
        // to be JUISelfLayoutParams.
        super.addView(child, new JUISelfLayoutParams(0, 0, width, height, true));
    }

    public void addView(JUIViewGroup child, JUISelfLayoutParams params) {
        child.mParentCallback = this;
        super.addView(child, params);
    }

    public void addView(JUIViewGroup child, int index, JUISelfLayoutParams params) {
        child.mParentCallback = this;
        super.addView(child, index, params);
    }

    /*
     * 布局执行处理
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
            lp.OnParentSizeChange(r-l, b-t);
            child.setLayoutParams(lp);
            child.layout(lp.left, lp.top, lp.left + lp.width, lp.top+lp.height);
        }
    }

    /*
     * 绘制渲染
     */
    @Override
    public void draw(Canvas canvas) {
        // Painting before super.draw puts the render ground beneath the group's own drawing and
        // all its children.
        if (mRenderGround != null){
            mRenderGround.OnRender(canvas, this);
        }

        super.draw(canvas);
    }

    /*
     * 绘制处理接口
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /*
     * 渲染分发
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /*
     * 触发信息分发
     */
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /*
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
            lp.OnParentSizeChange(widthSize, heightSize);
            child.setLayoutParams(lp);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /*
     * 父级空间大小获取
     */
    @Override
    public void OnGetParentSize(View uiView, JUIPoint whPoint) {
        whPoint.mx = this.getWidth();
        whPoint.my = this.getHeight();
    }

    /*
     * 设置UI回调接口
     */
    public void SetJUICallback(JUIRootCallback UICallback){
        this.mRootCallback = UICallback;
    }

    /*
     * 时间帧更新
     */
    public void OnUpdateFrame(float dt){
        DispatchUpdateFrame(dt);
    }

    /*
     * 子UIView周知时间帧更新
     */
    public void DispatchUpdateFrame(float dt){
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int tt_id = child.getId();
            int tt_type = (tt_id&0xc0)>>6;

            if (tt_type==0) {
                JUIView lJUIView = (JUIView)child;
                lJUIView.OnUpdateFrame(dt);
            } else if (tt_type==1) {
                JUIViewGroup lJUIViewGroup = (JUIViewGroup)child;
                lJUIViewGroup.DispatchUpdateFrame(dt);
            }
        }
    }

    /*
     * ID生成
     */
    public int CreateId(int id8, int id6){
        // Sets bit 6 so DispatchUpdateFrame reads the id as type 1: CreateId(3,5) gives 0x345. id6
        // must stay below 64 for the type bits to hold.
        return ((id8<<8)|(0x40)|(id6));
    }

    /*
     * 场景变化
     */
    public void ChangeByParentSize(final int parentWidth, final int parentHeight) {

        JUISelfLayoutParams lp2 = (JUISelfLayoutParams) getLayoutParams();
        lp2.OnParentSizeChange(parentWidth, parentHeight);
        this.setLayoutParams(lp2);
        this.layout(lp2.left, lp2.top, lp2.left + lp2.width, lp2.top + lp2.height);
    }
}
