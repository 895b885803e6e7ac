/*
 * A JUIViewGroup that places children at their JUISelfLayoutParams positions, minus a scroll
 * offset, and scrolls that offset by touch drag. Drags feed MoveUI, which clamps the offset
 * against m_maxVirtualWidth or m_maxVirtualHeight and requests layout. A short tap reports OnClick
 * to mRootCallback. AutoLayout lines children up along one axis and sets the virtual extent.
 * m_NextFrameCallAutoLayout makes it run a second time: AutoLayout sets 1, onLayout moves it to 2,
 * and draw then runs AutoLayout again and sets 0.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class JUIListView extends JUIViewGroup {
    /**
     * Pointer index of the press being tracked; -1 means none.
     */
    public int mLastTouchIndex = -1;
    public float mLastTouchX = 0;
    public float mLastTouchY = 0;
    public float mFirstTouchX = 0;
    public float mFirstTouchY = 0;
    /**
     * -1 means no press is tracked; 0 means a press began inside the view and is driving drags and
     * taps.
     */
    public int  mTouchState = -1;  //无点
    public boolean mbCanFirstMove = true;


    /**
     * MoveUI tests bit 1 and bit 2 separately, so 3 scrolls both ways, but AutoLayout only
     * arranges for exactly 1 or 2.
     */
    public int   m_ListViewDir = 0;      //0为不滚动，1为左右滚动，2为上下滚动
    /**
     * Subtracted from every child position in onLayout, so a positive mx slides the content left
     * and shows what lies further right.
     */
    public JUIPoint m_ListViewOffset = new JUIPoint(0, 0);  //滚动的偏移值

    /**
     * Smallest gap in pixels between children and at both ends; also the fixed gap when content
     * overflows or m_bKeepSpan is set.
     */
    public int m_minSpanX = 4;
    public int m_minSpanY = 4;
    public boolean m_bKeepSpan = false;//间隔固定

    /**
     * Right limit of the scroll: offset.mx plus the view's width may not exceed it; onLayout keeps
     * it at least the view width.
     */
    public int m_maxVirtualWidth = 0;  //为了更好的适应其刷新频率，让它有一个弹回效果
    public int m_maxVirtualHeight = 0; //为了更好的适应其刷新频率，让它有一个弹回效果

    public int m_NextFrameCallAutoLayout = 0;   //0:点不执行  1：要调用自动布局  2：自动布局后，下一次不要再来了
    /**
     * When true the offset may go negative by up to half the view size, and AutoLayout adds half a
     * view size to the virtual extent so content can be pulled past its edges.
     */
    public boolean m_bKeepTanXing = true;       //是否回弹

    //=============================================

    public JUIListView(Context context) {
        super(context);
    }

    //========================================
    //实现自动布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //确定实际宽高
        int count = getChildCount();

        //先枚举所有的孩子，然后安排布局
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            JUISelfLayoutParams lp = (JUISelfLayoutParams)child.getLayoutParams();
            // Each child's params are updated for the new parent size before their left and top
            // are read.
            lp.OnParentSizeChange(r - l, b - t);
            child.setLayoutParams(lp);
            // Example: lp.left 100 and offset mx 30 put the child's left edge at 70.
            child.layout(lp.left - m_ListViewOffset.mx, lp.top- m_ListViewOffset.my, lp.left - m_ListViewOffset.mx + lp.width, lp.top- m_ListViewOffset.my + lp.height);
        }

        //绝对矩形长度宽度

        if (m_maxVirtualWidth < (r-l)){
            m_maxVirtualWidth = (r-l);
        }
        if (m_maxVirtualHeight< (b-t)){
            m_maxVirtualHeight = (b-t);
        }

        // Step 1 to 2 means a layout has happened since AutoLayout ran, so the next draw can
        // repeat it with the view's measured size.
        if (m_NextFrameCallAutoLayout==1){
            m_NextFrameCallAutoLayout = 2;
        }
    }

    //重绘函数
    @Override
    public void draw(Canvas canvas) {
        //是要自动布局
        if (m_NextFrameCallAutoLayout == 2) {
            //执行自描布局
            AutoLayout();
            // AutoLayout has just set the flag back to 1; clearing it to 0 stops the cycle after
            // this second pass.
            m_NextFrameCallAutoLayout = 0;  //不再调用了
        }

        //绘制背景
        if (mRenderGround != null) {
            mRenderGround.OnRender(canvas, this);
        }

        super.draw(canvas);
    }

    //自带的矩形镜头测试
    public boolean HitTest(int x, int y){
        int tt_width = getWidth();
        int tt_height = getHeight();
        //左边和右边自身碰撞
        if ((x>=0 && x<tt_width) && (y>=0 && y<tt_height)){
            return true;
        }
        return false;
    }

    //移动所给定的偏移量
    public void MoveUI( int dx, int dy){
        JUISelfLayoutParams lpSelf;

        //左右移动
        if ((m_ListViewDir&1)!=0){
            // Subtracting the finger's movement makes the content follow the finger.
            m_ListViewOffset.mx -= dx;
            lpSelf = (JUISelfLayoutParams)getLayoutParams();
            if ( m_bKeepTanXing){
                // Example with width 400 and m_maxVirtualWidth 600: mx is held between -200 and
                // 200; without rebound the lower limit is 0.
                if (( m_ListViewOffset.mx + lpSelf.width) > m_maxVirtualWidth){   //最大右移要回弹
                    m_ListViewOffset.mx = m_maxVirtualWidth-lpSelf.width;
                }
                else if (m_ListViewOffset.mx < -lpSelf.width/2){  //最大左移要回弹
                    m_ListViewOffset.mx = -lpSelf.width/2;
                }
            }
            else{
                if (( m_ListViewOffset.mx + lpSelf.width) > m_maxVirtualWidth){   //最大右移要回弹
                    m_ListViewOffset.mx = m_maxVirtualWidth-lpSelf.width;
                }
                else if (m_ListViewOffset.mx < 0){  //最大左移要回弹
                    m_ListViewOffset.mx = 0;
                }
            }

        }
        //上下移动
        if ((m_ListViewDir&2)!=0){
            m_ListViewOffset.my -= dy;
            lpSelf = (JUISelfLayoutParams)getLayoutParams();
            if ( m_bKeepTanXing){
                if (( m_ListViewOffset.my + lpSelf.height) > m_maxVirtualHeight){    //最大下移要回弹
                    m_ListViewOffset.my = m_maxVirtualHeight-lpSelf.height;
                }
                else if (m_ListViewOffset.my < -lpSelf.height/2){  //最大上移要回弹
                    m_ListViewOffset.my = -lpSelf.height/2;
                }
            }
            else{
                if (( m_ListViewOffset.my + lpSelf.height) > m_maxVirtualHeight){    //最大下移要回弹
                    m_ListViewOffset.my = m_maxVirtualHeight-lpSelf.height;
                }
                else if (m_ListViewOffset.my < 0){  //最大上移要回弹
                    m_ListViewOffset.my = 0;
                }
            }
        }

        // onLayout is what applies the offset, so the children only move after a new layout pass.
        if ( m_ListViewDir!=0) {
            requestLayout();   //只要运动起来了，就要刷新布局
        }
    }

    //可以移动的容器，应该回到原点的函数
    public void ResetListView(){
        if (m_ListViewOffset.mx!=0 || m_ListViewOffset.my!=0){
            m_ListViewOffset.mx = 0;
            m_ListViewOffset.my=0;
            requestLayout();   //只要运动起来了，就要刷新布局
        }
    }

    //点处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != VISIBLE) {   //隐藏的不管，要受理哪个
            return false;
        }
        int tt_action = event.getAction();
        // The pointer index is packed into the action value; shifting it out gives which finger
        // this event is about.
        int tt_actionIndex = (tt_action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;    //得到下标
        int tt_actionType = tt_action & MotionEvent.ACTION_MASK;              //得到方式

        if (mLastTouchIndex == -1) {
            mLastTouchIndex = tt_actionIndex;
        }
        float lx, ly;
        float rx, ry;
        lx = event.getX(tt_actionIndex);
        ly = event.getY(tt_actionIndex);
        // Drag and tap distances use screen coordinates; the view-local lx and ly are only used
        // for the hit test.
        rx = event.getRawX();
        ry = event.getRawY();
        switch (tt_actionType) {
            case MotionEvent.ACTION_POINTER_UP:              //UP
                break;
            case MotionEvent.ACTION_DOWN:              //按下
                if (HitTest((int) lx, (int) ly)) {
                    mTouchState = 0;
                    mLastTouchIndex = tt_actionIndex;
                    mLastTouchX = rx;
                    mLastTouchY = ry;
                    mFirstTouchX = rx;
                    mFirstTouchY = ry;
                    mbCanFirstMove = true;
                    // Returning true on the press is what makes the later move and up events
                    // arrive here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:                  //放开
                if ((mTouchState == 0) && (mLastTouchIndex == tt_actionIndex)) {
                    mLastTouchX = rx;
                    mLastTouchY = ry;
                    if( HitTest((int) lx, (int) ly)){
                        float tt_dx = (rx-mFirstTouchX);
                        float tt_dy = (ry-mFirstTouchY);
                        // A tap counts only if the finger ended less than 50 px from the press
                        // point on each axis: 30 right and 10 down clicks, 60 right does not.
                        if (( tt_dx <50) && ( tt_dx>-50) && ( tt_dy<50) && ( tt_dy>-50)){
                            if (mRootCallback!=null) {
                                mRootCallback.OnClick(this);
                            }
                        }
                    }
                    mLastTouchIndex = -1;
                    mTouchState = -1;
                    //点总是要接受的
                    return true;
                }
                // An up event for a press not being tracked still clears the state so the next
                // press starts clean.
                mLastTouchIndex = -1;
                mTouchState = -1;
                break;
            case MotionEvent.ACTION_MOVE:                //移动
                if ((mTouchState == 0) && (mLastTouchIndex == tt_actionIndex)) {
                    // Only the whole-pixel part is applied and added to mLastTouchX, so fractions
                    // carry over: raw motion of 2.7 moves 2 and keeps 0.7 for the next event.
                    int dx = (int) (rx - mLastTouchX);
                    int dy = (int)(ry - mLastTouchY);
                    mLastTouchX += dx;
                    mLastTouchY += dy;

                    MoveUI(dx, dy);

                    // OnFirstMove fires once per press, before the first OnMoving of that press.
                    if (mbCanFirstMove) {
                        if (mRootCallback!=null) {
                            mRootCallback.OnFirstMove(this);
                        }
                        mbCanFirstMove = false;
                    }
                    if (mRootCallback!=null) {
                        mRootCallback.OnMoving(this);
                    }
                    //移动总是要接受的
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:               //取消
                mLastTouchIndex = -1;
                mTouchState = -1;
                break;
            case MotionEvent.ACTION_OUTSIDE:                //
                mLastTouchIndex = -1;
                mTouchState = -1;
                break;
        }
        return false;
    }

    //自描布局系统,根据横、竖方向来进行布局宣传
    public void AutoLayout()
    {
        // Starts the two-pass cycle so this arrangement is redone after the next layout and draw.
        m_NextFrameCallAutoLayout = 1;
        if (m_ListViewDir == 1)
        {
            //看一共有多少空隙
            JUISelfLayoutParams lpSelf = (JUISelfLayoutParams)getLayoutParams();
            int tt_totalWidth1 = 0;
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
                // Total width of the children alone; the total with gaps adds minSpan once more
                // than the child count.
                tt_totalWidth1 += lp.width;    //实际宽度加和
            }
            int tt_totalWidth2 = tt_totalWidth1;
            tt_totalWidth2 += (count+1) *m_minSpanX;
            // Example: view 400, three children of 80, gap 4 give 240 and 256; 256 fits, so the
            // gap becomes (400-240)/4 = 40 and the children start at 40, 160 and 280.
            if ( tt_totalWidth2 <= lpSelf.width) {			            //一屏能显示全部内容，中间空隙自动分配
                int tt_offsetX = 0;       //默认
                int tt_RealSpan = 0;      //默认
                if (m_bKeepSpan){               //强制固定空隙
                    tt_RealSpan = m_minSpanX;
                }
                else
                {
                    // With no children this is the full width divided by 1; the loop below then
                    // places nothing.
                    tt_RealSpan = (lpSelf.width - tt_totalWidth1) / (count+1);				    //平均分配空隙
                }
                tt_offsetX = tt_RealSpan;

                for (int i = 0; i < count; ++i) {
                    View child = getChildAt(i);
                    JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
                    // Only the horizontal position changes; lp.top is kept and the view's actual
                    // size is passed as the reference.
                    lp.SetPosition(new JUIPoint(tt_offsetX, lp.top), new JUIPoint(getWidth(), getHeight()));
                    child.setLayoutParams(lp);
                    tt_offsetX += (lp.width+tt_RealSpan);
                }
                if (m_bKeepTanXing){         //允许回弹
                    // Example: a 400 wide view gets an extent of 600, which with MoveUI's limits
                    // lets the offset range from -200 to 200.
                    m_maxVirtualWidth = lpSelf.width+ lpSelf.width/2;
                }
                else{
                    m_maxVirtualWidth = lpSelf.width;
                }
            } else				//一屏放不下，那就空隙固定
            {
                int tt_offsetX = 0;       //默认
                int tt_RealSpan = 0;      //默认
                tt_RealSpan = m_minSpanX ;
                tt_offsetX = tt_RealSpan;
                for (int i = 0; i < count; ++i) {
                    View child = getChildAt(i);
                    JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
                    lp.SetPosition(new JUIPoint(tt_offsetX, lp.top), new JUIPoint(getWidth(), getHeight()));
                    child.setLayoutParams(lp);
                    tt_offsetX += (lp.width+tt_RealSpan);
                }
                // Rounded up to whole view widths: three children of 200 give 616, so 616/400+1 =
                // 2 views, an extent of 800, and children at 4, 208 and 412.
                m_maxVirtualWidth  = ( tt_totalWidth2/lpSelf.width+1)*lpSelf.width;       //放不开全部图片的那种情况
            }

            // New positions only take effect in onLayout, which also moves the flag to 2.
            requestLayout();   //告知框架，重新刷新自动布局
        }
        else if ( m_ListViewDir==2)
        {
            //看一共有多少空隙
            JUISelfLayoutParams lpSelf = (JUISelfLayoutParams)getLayoutParams();
            int tt_totalHeight1 = 0;
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
                tt_totalHeight1 += lp.height;    //实际高度加和
            }
            int tt_totalHeight2 = tt_totalHeight1;
            tt_totalHeight2 += (count+1) *m_minSpanY;
            // Same rule as the horizontal case, applied to heights and minSpanY.
            if ( tt_totalHeight2 <= lpSelf.height) {			            //一屏能显示全部内容，中间空隙自动分配
                int tt_offsetY = 0;       //默认
                int tt_RealSpan = 0;      //默认
                if (m_bKeepSpan){               //强制固定空隙
                    tt_RealSpan = m_minSpanY;
                }
                else
                {
                    tt_RealSpan = (lpSelf.height - tt_totalHeight1) / (count+1);				    //平均分配空隙
                }
                tt_offsetY = tt_RealSpan;

                for (int i = 0; i < count; ++i) {
                    View child = getChildAt(i);
                    JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
                    // Only the vertical position changes; lp.left is kept.
                    lp.SetPosition(new JUIPoint(lp.left, tt_offsetY), new JUIPoint(getWidth(), getHeight()));
                    child.setLayoutParams(lp);
                    tt_offsetY += (lp.height+tt_RealSpan);
                }
                if (m_bKeepTanXing){         //允许回弹
                    m_maxVirtualHeight = lpSelf.height+ lpSelf.height/2;
                }
                else{
                    m_maxVirtualHeight = lpSelf.height;
                }
            } else				//一屏放不下，那就空隙固定
            {
                int tt_offsetY = 0;       //默认
                int tt_RealSpan = 0;      //默认
                tt_RealSpan = m_minSpanY ;
                tt_offsetY = tt_RealSpan;
                for (int i = 0; i < count; ++i) {
                    View child = getChildAt(i);
                    JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();
                    lp.SetPosition(new JUIPoint(lp.left, tt_offsetY), new JUIPoint(getWidth(), getHeight()));
                    child.setLayoutParams(lp);
                    tt_offsetY += (lp.height+tt_RealSpan);
                }
                // Rounded up to whole view heights, e.g. 616 in a 400 high view gives 800.
                m_maxVirtualHeight  = (tt_totalHeight2/lpSelf.height+1)*lpSelf.height;       //放不开全部图片的那种情况
            }

            requestLayout();   //告知框架，重新刷新自动布局
        }
    }
    //=====================================================================
}
