/*
 * Maps a view's design-unit placement onto pixel layout fields and keeps the two in step as the
 * view is dragged. OnParentSizeChange turns the initial size, scale and offset into width, height,
 * left and top, using JUIConfig.mGlobalScale and the parent size, and the alignment bits choose
 * which parent edge or centre each offset is measured from. The MovePos methods move left and top
 * by a pixel delta and fold the same delta, divided by the global scale, back into the design
 * offsets, so that a later OnParentSizeChange reproduces the moved place; SetPosition rebuilds the
 * offsets from absolute pixels instead.
 */
package com.cynovex.XZS;

import android.view.ViewGroup;

public class JUISelfLayoutParams extends ViewGroup.LayoutParams{

	/**
	 * Pixel position inside the parent, written by OnParentSizeChange and the move and set
	 * methods; width and height come from ViewGroup.LayoutParams.
	 */
	public int left = 0;
	public int top = 0;
	
	/**
	 * Bit flags for m_LayoutAlign, usually one horizontal and one vertical combined; when several
	 * horizontal bits are set, OnParentSizeChange lets HCenterOffset win over Right and Right over
	 * HCenter, and the vertical bits follow the same order. Left and Top have no branch there:
	 * those axes just use the offset from the parent's left or top edge.
	 */
	public static final int eLayoutAlignNone		 = 0x00;
	public static final int eLayoutAlignHCenter	     = 0x01;
	public static final int eLayoutAlignVCenter      = 0x02;
	public static final int eLayoutAlignLeft		 = 0x04;
	public static final int eLayoutAlignRight        = 0x10;
	public static final int eLayoutAlignTop          = 0x08;
	public static final int eLayoutAlignBottom       = 0x20;
	public static final int eLayoutAlignHCenterOffset= 0x40;
	public static final int eLayoutAlignVCenterOffset= 0x80;
	
	public int   m_LayoutAlign = eLayoutAlignTop | eLayoutAlignLeft;
	public float m_fInitPosX   = 0;  //左上角坐标，如果是左右居中那就从中间算速度
	public float m_fInitPosY   = 0;
	
	/**
	 * When true, OnParentSizeChange reads an offset in [-1, 1] as a share of the parent, e.g. 0.25
	 * in a 1080-pixel parent gives 270 pixels.
	 */
	public boolean m_bPosUseBiLiComputer = false; 
	
	public float m_fInitWidth          = 1;  //一般用全屏1表示，当宫格里的时候就当比例用了, 如果所有界面按一个大小设计，那就不用改
	public float m_fInitHeight         = 1;
	
	public boolean m_bSizeUseBiLiComputer = false; //0-1  1 直接用1，0-1用比例算
	
	public int   m_BiLiSizeSubX = 0; //比例算法的时候，用这个相减, 然后在乘以小于1的初始比例
	public int   m_BiLiSizeSubY = 0;
	
	/**
	 * Multiplies the design size in OnParentSizeChange, but only on the non-ratio path;
	 * SetParByFrame sets it from timeline frames.
	 */
	public float m_fScaleX       = 1;
	public float m_fScaleY       = 1;
	
	public boolean m_bUseAlpha = false;
	public float m_alpha = 1;//透明度

	public float m_fRot = 0;     // 旋转度
	
	public int m_AdditionalX	= 0; //额外需要加的大小
	public int m_AdditionalY    = 0;
	
	public JUISelfLayoutParams(int width, int height)
	{
		super(width, height);
	}
	
	public JUISelfLayoutParams(int tLeft, int tTop, int width,int height)
	{
		super(width, height);
		left = tLeft;
		top  = tTop;
	}
	
	public JUISelfLayoutParams(int tLeft, int tTop, int width,int height,float InitWidth, float InitHeight, boolean bSizeUseBiLiComputer)
	{
		super(width, height);
		left = tLeft;
		top  = tTop;
		m_fInitWidth        = InitWidth;
		m_fInitHeight       = InitHeight;
		m_bSizeUseBiLiComputer = bSizeUseBiLiComputer;
	}
	
	/**
	 * With bAsDefault the pixel position and size also become the design values, so a later
	 * OnParentSizeChange at global scale 1 keeps them; since ratio sizing is turned on, a size in
	 * (0, 1] is then read as a parent fraction.
	 */
	public JUISelfLayoutParams(int tLeft, int tTop, int width, int height, boolean bAsDefault)
	{
		super(width, height);
		
		left = tLeft;
		top  = tTop;
		if(bAsDefault)
		{
			m_fInitPosX = tLeft;
			m_fInitPosY = tTop;
			 
			m_fInitWidth           = width;
			m_fInitHeight          = height;
			m_bSizeUseBiLiComputer = true;
		}
		
	}

	
	/**
	 * Only stores the values; nothing moves until OnParentSizeChange runs.
	 */
	public void SetInitPosAlign(float fX, float fY, int Align, boolean bPosUseBiLiComputer)
	{
		m_LayoutAlign = Align;
		m_fInitPosX = fX;
		m_fInitPosY = fY;
		m_bPosUseBiLiComputer = bPosUseBiLiComputer;
	}
	
	public void SetInitSize(float initWidth, float initHeight, boolean bSizeUseBiLiComputer)
	{
		m_bSizeUseBiLiComputer = bSizeUseBiLiComputer;
		m_fInitWidth = initWidth;
		m_fInitHeight= initHeight;
	}
	
	private void SetPos(int posX, int posy)
	{
		left = posX;
		top = posy;
	}
	
   /**
    * Stores the shown size plus the extra m_AdditionalX/Y scaled to pixels, so width and height
    * are larger than what is meant to be seen; GetShowWidth and GetShowHeight take the extra back
    * off. E.g. an extra of 10 at global scale 1.5 adds 15 pixels.
    */
   public void SetSize(int curWidth, int curHeight)
   {
	    width    = curWidth+(int)(m_AdditionalX*JUIConfig.mGlobalScale);
	    height   = curHeight+(int)(m_AdditionalY*JUIConfig.mGlobalScale);
   }
   
   public int GetShowWidth()
   {
	   return width-(int)(m_AdditionalX*JUIConfig.mGlobalScale);
   }
   public int GetShowHeight()
   {
	   return height-(int)(m_AdditionalY*JUIConfig.mGlobalScale);
   }
   
   /**
    * The subtracted amounts are pixels, taken off the parent size before the fraction is applied
    * in OnParentSizeChange.
    */
   public void SetBiLiSizeSubXY(int biLiSizeSubX, int biLiSizeSubY)
   {
	   m_BiLiSizeSubX = biLiSizeSubX;
	   m_BiLiSizeSubY = biLiSizeSubY;
   }
   
	/**
	 * The only place that rebuilds width, height, left and top from the design values, so it must
	 * run whenever the parent size or global scale changes; size is set first because the
	 * alignment steps read the new width and height.
	 */
	public void OnParentSizeChange(float parentWidth, float parentHeight)
	{
		// Non-ratio size is the design size times the per-axis scale and the global scale, e.g.
		// 200 × 1 × 1.5 gives 300 pixels.
		float t_newWidth  = m_fInitWidth*m_fScaleX * JUIConfig.mGlobalScale;
		float t_newHeight = m_fInitHeight*m_fScaleY * JUIConfig.mGlobalScale;
		if(m_bSizeUseBiLiComputer)
		{
			// Only fractions in (0, 1] are ratios, and they ignore m_fScaleX and the global scale:
			// parent 1080, subtract 40 and fraction 0.5 give 520 pixels; a value above 1 keeps the
			// design-unit size.
			if(m_fInitWidth>0&&m_fInitWidth<=1)
				t_newWidth =  (parentWidth-m_BiLiSizeSubX)*m_fInitWidth;
			if(m_fInitHeight>0&&m_fInitHeight<=1)
				t_newHeight = (parentHeight-m_BiLiSizeSubY)*m_fInitHeight;
		}
		
		SetSize((int)(t_newWidth), (int)(t_newHeight));
	
		
		int uLayoutAlign = m_LayoutAlign;
		// With no alignment the size is still updated, but left and top are kept as they are.
		if(uLayoutAlign == eLayoutAlignNone)
			return;
		
		float tt_newX = 0;
		float tt_newY = 0;
		
		float fOffsetX = 0;
		float fOffsetY = 0;
		if(m_bPosUseBiLiComputer)
		{
			// values within [-1, 1] are fractions of the parent size
			if(m_fInitPosX >=-1&&m_fInitPosX<=1)
				fOffsetX = m_fInitPosX * parentWidth;
			else
				fOffsetX = m_fInitPosX * JUIConfig.mGlobalScale;
			
			if(m_fInitPosY >=-1&&m_fInitPosY<=1)
				fOffsetY = m_fInitPosY * parentHeight;
			else
				fOffsetY = m_fInitPosY * JUIConfig.mGlobalScale;
		}else
		{
			fOffsetX = m_fInitPosX * JUIConfig.mGlobalScale;
			fOffsetY = m_fInitPosY * JUIConfig.mGlobalScale;
		}
		
		tt_newX = fOffsetX;
		tt_newY = fOffsetY;
		
		// With parent 1080, width 200 and offset 20: HCenter gives 440 and drops the offset, Right
		// gives 860 so a positive offset moves inward from the right edge, and HCenterOffset gives
		// 460; the width here already holds the extra from SetSize.
		if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignHCenter)!=0)
			tt_newX = (parentWidth - width)/2f;
		
		if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignRight)!=0)
			tt_newX = parentWidth - width - fOffsetX;
		
		if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignHCenterOffset)!=0)
			tt_newX = (parentWidth - width)/2 + fOffsetX;
		
		if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenter)!=0)
			tt_newY = (parentHeight - height)/2f;
		
		if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignBottom)!=0)
			tt_newY = parentHeight - height - fOffsetY;
		
		if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenterOffset)!=0)
			tt_newY = (parentHeight - height)/2f + fOffsetY;
		
		// Floored, with room for float error, so that a move of whole pixels, added to the design
		// offset, lands on the same pixels at any scale and on either side of 0.
		SetPos((int)Math.floor(tt_newX+0.01f), (int)Math.floor(tt_newY+0.01f));
	}
	
	/**
	 * Holds a design offset, laid out at from + offset * global scale pixels, to the pixel bounds
	 * [low, high] that left or top keeps, low first as left and top are, and returns it in design
	 * units.
	 */
	private static float HoldInitPos(float initPos, float from, float low, float high)
	{
		// E.g. scale 2, from 100 and offset 10 lay out at 120; with bounds [0, 110] the offset
		// becomes (110 − 100) / 2 = 5.
		float tt_pos = initPos*JUIConfig.mGlobalScale + from;
		if(tt_pos < low)
			return (low-from)/JUIConfig.mGlobalScale;
		else if(tt_pos > high)
			return (high-from)/JUIConfig.mGlobalScale;
		return initPos;
	}
	
	/**
	 * Moves without bounds. For a centred axis the old offset is replaced by the delta alone and
	 * the axis switches to the matching centre-offset bit, because a plain centred axis ignores
	 * its offset in OnParentSizeChange. When any axis is centred, only the centred axes move in
	 * this call.
	 */
	public void MovePos_OutParent(JUIPoint dPos)
	{
		int uLayoutAlign = m_LayoutAlign;
		if(uLayoutAlign == eLayoutAlignNone)
			return;
	   if( (uLayoutAlign&eLayoutAlignHCenter)!=0 || (uLayoutAlign&eLayoutAlignVCenter)!=0)
				{
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignHCenter)!=0)
					{
						m_fInitPosX = 0;
						m_fInitPosX += (dPos.mx)/JUIConfig.mGlobalScale;
						
						left += dPos.mx;
						// 0xfe clears just the HCenter bit, as every flag fits in the low byte;
						// 0xfd below clears VCenter the same way.
						uLayoutAlign &= 0xfe;
						uLayoutAlign |= JUISelfLayoutParams.eLayoutAlignHCenterOffset;
					}
					
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenter)!=0)
					{
						m_fInitPosY = 0;
						m_fInitPosY += (dPos.my)/JUIConfig.mGlobalScale;
						
						top += dPos.my;
						uLayoutAlign &= 0xfd;
						uLayoutAlign |= JUISelfLayoutParams.eLayoutAlignVCenterOffset;
					}
					m_LayoutAlign = uLayoutAlign;
				}else
				{
					// Right and bottom offsets are measured from the far edge, so a move right or
					// down shrinks them.
					if(((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignRight)!=0))
					{
						m_fInitPosX -= (dPos.mx)/JUIConfig.mGlobalScale;
					}else
					{
						m_fInitPosX += (dPos.mx)/JUIConfig.mGlobalScale;
					}
					
					if(((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignBottom)!=0))
					{
						m_fInitPosY -= (dPos.my)/JUIConfig.mGlobalScale;
					}else
					{
						m_fInitPosY += (dPos.my)/JUIConfig.mGlobalScale;
					}
					
					left += dPos.mx;
					top += dPos.my;
				}
	}
	
	/**
	 * Keeps the whole view inside the parent: left is clamped to [0, parentWidth − width] and top
	 * likewise, and each offset is held by HoldInitPos to the same bounds so the design value
	 * matches the clamped pixels.
	 */
	public void MovePos_InParent(JUIPoint dPos, JUIPoint parentSize)
	{
		int uLayoutAlign = m_LayoutAlign;
		if(uLayoutAlign == eLayoutAlignNone)
			return;
	
				if( (uLayoutAlign&eLayoutAlignHCenter)!=0 || (uLayoutAlign&eLayoutAlignVCenter)!=0)
				{
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignHCenter)!=0)
					{
						m_fInitPosX = 0;
						m_fInitPosX += (dPos.mx)/JUIConfig.mGlobalScale;
						// The centre offset is measured from the centred left and held to left's bounds.
						m_fInitPosX = HoldInitPos(m_fInitPosX, (parentSize.mx-width)*0.5f, 0, parentSize.mx-width);
						
						left += dPos.mx;
						if(left<0)
							left=0;
						else if(left>parentSize.mx-width)
							left = parentSize.mx-width;
						
						uLayoutAlign &= 0xfe;
						uLayoutAlign |= JUISelfLayoutParams.eLayoutAlignHCenterOffset;
						
					}
					
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenter)!=0)
					{
						m_fInitPosY = 0;
						m_fInitPosY += (dPos.my)/JUIConfig.mGlobalScale;
						m_fInitPosY = HoldInitPos(m_fInitPosY, (parentSize.my-height)*0.5f, 0, parentSize.my-height);
						
						top += dPos.my;
						if(top<0)
							top =0;
						else if(top>parentSize.my-height)
							top = parentSize.my-height;
						
						uLayoutAlign &= 0xfd;
						uLayoutAlign |= JUISelfLayoutParams.eLayoutAlignVCenterOffset;
						
					}
					m_LayoutAlign = uLayoutAlign;
				}else
				{
					if(((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignRight)!=0))
					{
						m_fInitPosX -= (dPos.mx)/JUIConfig.mGlobalScale;
					}else
					{
						m_fInitPosX += (dPos.mx)/JUIConfig.mGlobalScale;
					}
					
					// A centre offset is measured from the centred left.
					float tt_fromX = (uLayoutAlign&eLayoutAlignHCenterOffset)!=0 ? (parentSize.mx-width)*0.5f : 0;
					m_fInitPosX = HoldInitPos(m_fInitPosX, tt_fromX, 0, parentSize.mx-width);
	
					
					if(((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignBottom)!=0))
					{
						m_fInitPosY -= (dPos.my)/JUIConfig.mGlobalScale;
					}else
					{
						m_fInitPosY += (dPos.my)/JUIConfig.mGlobalScale;
					}
					
					float tt_fromY = (uLayoutAlign&eLayoutAlignVCenterOffset)!=0 ? (parentSize.my-height)*0.5f : 0;
					m_fInitPosY = HoldInitPos(m_fInitPosY, tt_fromY, 0, parentSize.my-height);
					
					left += dPos.mx;
					top += dPos.my;
					
					if(left<0)
						left = 0;
					else if(left>parentSize.mx-width)
						left = parentSize.mx-width;
					
					if(top<0)
						top =0;
					else if(top>parentSize.my-height)
						top = parentSize.my-height;
				}
	}
	
	/**
	 * Lets the view go up to half its size past any parent edge: left stays in [−width/2,
	 * parentWidth − width/2], with width/2 rounded down by integer division.
	 */
	public void MovePos_HalfInParent(JUIPoint dPos, JUIPoint parentSize)
	{
		int uLayoutAlign = m_LayoutAlign;
		if(uLayoutAlign == eLayoutAlignNone)
			return;
				int tt_halfwidth  = width/2;
				int tt_halfheight = height/2;
				if( (uLayoutAlign&eLayoutAlignHCenter)!=0 || (uLayoutAlign&eLayoutAlignVCenter)!=0)
				{
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignHCenter)!=0)
					{
						m_fInitPosX = 0;
						m_fInitPosX += (dPos.mx)/JUIConfig.mGlobalScale;
						m_fInitPosX = HoldInitPos(m_fInitPosX, (parentSize.mx-width)*0.5f, -tt_halfwidth, parentSize.mx-tt_halfwidth);
						
						left += dPos.mx;
						if(left<-tt_halfwidth)
							left=-tt_halfwidth;
						else if(left>parentSize.mx-tt_halfwidth)
							left = parentSize.mx-tt_halfwidth;
						
						uLayoutAlign &= 0xfe;
						uLayoutAlign |= JUISelfLayoutParams.eLayoutAlignHCenterOffset;
						
					}
					
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenter)!=0)
					{
						m_fInitPosY = 0;
						m_fInitPosY += (dPos.my)/JUIConfig.mGlobalScale;
						m_fInitPosY = HoldInitPos(m_fInitPosY, (parentSize.my-height)*0.5f, -tt_halfheight, parentSize.my-tt_halfheight);
						
						top += dPos.my;
						if(top<-tt_halfheight)
							top =-tt_halfheight;
						else if(top>parentSize.my-tt_halfheight)
							top = parentSize.my-tt_halfheight;
						
						uLayoutAlign &= 0xfd;
						uLayoutAlign |= JUISelfLayoutParams.eLayoutAlignVCenterOffset;
						
					}
					m_LayoutAlign = uLayoutAlign;
				}else
				{
					if(((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignRight)!=0))
					{
						m_fInitPosX -= (dPos.mx)/JUIConfig.mGlobalScale;
					}else
					{
						m_fInitPosX += (dPos.mx)/JUIConfig.mGlobalScale;
					}
					
					// A centre offset is measured from the centred left, a right offset holds left's
					// bounds seen from the right edge.
					float tt_fromX = (uLayoutAlign&eLayoutAlignHCenterOffset)!=0 ? (parentSize.mx-width)*0.5f : 0;
					// Right offsets map left's bounds through parentWidth − width − left: for
					// parent 1000 and width 201, left in [−100, 900] gives a right offset in
					// [−101, 899].
					int tt_lowX = (uLayoutAlign&eLayoutAlignRight)!=0 ? tt_halfwidth-width : -tt_halfwidth;
					int tt_highX = (uLayoutAlign&eLayoutAlignRight)!=0 ? parentSize.mx-width+tt_halfwidth : parentSize.mx-tt_halfwidth;
					m_fInitPosX = HoldInitPos(m_fInitPosX, tt_fromX, tt_lowX, tt_highX);
	
					
					if(((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignBottom)!=0))
					{
						m_fInitPosY -= (dPos.my)/JUIConfig.mGlobalScale;
					}else
					{
						m_fInitPosY += (dPos.my)/JUIConfig.mGlobalScale;
					}
					
					float tt_fromY = (uLayoutAlign&eLayoutAlignVCenterOffset)!=0 ? (parentSize.my-height)*0.5f : 0;
					int tt_lowY = (uLayoutAlign&eLayoutAlignBottom)!=0 ? tt_halfheight-height : -tt_halfheight;
					int tt_highY = (uLayoutAlign&eLayoutAlignBottom)!=0 ? parentSize.my-height+tt_halfheight : parentSize.my-tt_halfheight;
					m_fInitPosY = HoldInitPos(m_fInitPosY, tt_fromY, tt_lowY, tt_highY);
					
					left += dPos.mx;
					top += dPos.my;
					
					if(left<-tt_halfwidth)
						left = -tt_halfwidth;
					else if(left>parentSize.mx-tt_halfwidth)
						left = parentSize.mx-tt_halfwidth;
					
					if(top<-tt_halfheight)
						top =-tt_halfheight;
					else if(top>parentSize.my-tt_halfheight)
						top = parentSize.my-tt_halfheight;
				}
				
	}
	
	/**
	 * Takes a new pixel position and adds the move, in design units truncated toward zero, to the
	 * offsets; Left is checked before Right and HCenterOffset, and a plain centred axis keeps its
	 * offset. E.g. a 30-pixel move right at scale 2 adds 15 to a left offset and takes 15 from a
	 * right one, while 3 pixels counts as only 1.
	 */
	public void SetPosition(JUIPoint curPos)
	{
		JUIPoint change = new JUIPoint();
		
		change.mx = (int)((curPos.mx - left)/JUIConfig.mGlobalScale);
		change.my = (int)((curPos.my - top)/JUIConfig.mGlobalScale);
		
		left = curPos.mx;
		top = curPos.my;
		
		if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignLeft)!=0)
		{
			m_fInitPosX += change.mx;
		}else if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignRight)!=0)
		{
			m_fInitPosX -= change.mx;
		}else if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignHCenterOffset)!=0)
		{
			m_fInitPosX += change.mx;
		}
			
		if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignTop)!=0)
		{
			m_fInitPosY += change.my;
		}else if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignBottom)!=0)
		{
			m_fInitPosY -= change.my;
		}else if((m_LayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenterOffset)!=0)
		{
			m_fInitPosY += change.my;
		}
		
		
		
	}
	
	/**
	 * Writes the offsets as if the view were left- and top-aligned, whatever m_LayoutAlign holds,
	 * truncated to whole design units.
	 */
	public void SetPositionOnlyLeftTop(JUIPoint curPos)
	{
		left = curPos.mx;
		top = curPos.my;
		m_fInitPosX = (int)(left/JUIConfig.mGlobalScale);
		m_fInitPosY = (int)(top/JUIConfig.mGlobalScale);
	}
	
	/**
	 * Rebuilds each offset from absolute pixels for the alignment in use. An axis is skipped when
	 * ratio positions are on and its offset is at most 1.001, so a fraction stays a fraction.
	 */
	public void SetPosition(JUIPoint curPos, JUIPoint parentSize)
	{
		left = curPos.mx;
		top = curPos.my;
		
		if(!m_bPosUseBiLiComputer||m_fInitPosX>1.001f)
		{
		
			if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignLeft)!=0)
			{
				m_fInitPosX = (int)(left/JUIConfig.mGlobalScale);
			}else if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignRight)!=0)
			{
				// Parent 1080, left 800 and width 200 leave 80 pixels, which is 40 design units at
				// scale 2.
				int tt_right = parentSize.mx - left - width;
				m_fInitPosX = (int)(tt_right/JUIConfig.mGlobalScale);
			}else if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignHCenterOffset)!=0)
			{
				// The centre offset is the view's centre minus the parent's centre, each halved by
				// integer division: parent 1080, left 400 and width 200 give 500 − 540 = −40, or
				// −20 at scale 2.
				int tt_half1 = parentSize.mx/2;
				int tt_half2 = left + width/2;
				m_fInitPosX = (tt_half2 - tt_half1)/JUIConfig.mGlobalScale;
			}
		}
		if(!m_bPosUseBiLiComputer||m_fInitPosY>1.001f)
		{
			if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignTop)!=0)
			{
				m_fInitPosY = (int)(top/JUIConfig.mGlobalScale);
			}else if((m_LayoutAlign & JUISelfLayoutParams.eLayoutAlignBottom)!=0)
			{
				// This value is not truncated to whole design units.
				int tt_bottom = parentSize.my - height - top;
				m_fInitPosY = tt_bottom/JUIConfig.mGlobalScale;
			}else if((m_LayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenterOffset)!=0)
			{
				int tt_half1 = parentSize.my/2;
				int tt_half2 = top + height/2;
				m_fInitPosY = (tt_half2 - tt_half1)/JUIConfig.mGlobalScale;
			}
		}
	}
	
	/**
	 * The copy carries position, size, alignment and scale settings; m_bUseAlpha, m_alpha and
	 * m_fRot start at their defaults.
	 */
	public JUISelfLayoutParams copy()
	{
		JUISelfLayoutParams tt_layout = new JUISelfLayoutParams(left, top, width, height);

		tt_layout.m_LayoutAlign          =  m_LayoutAlign;
		tt_layout.m_fInitPosX            =  m_fInitPosX ;
		tt_layout.m_fInitPosY            =  m_fInitPosY ; 
		tt_layout.m_bPosUseBiLiComputer  =  m_bPosUseBiLiComputer;
		tt_layout.m_fInitWidth           =  m_fInitWidth ;
		tt_layout.m_fInitHeight          =  m_fInitHeight;
		tt_layout.m_bSizeUseBiLiComputer =  m_bSizeUseBiLiComputer; //0-1  1 直接用1，0-1用比例算
		tt_layout.m_BiLiSizeSubX         =  m_BiLiSizeSubX; //比例算法的时候，用这个相减, 然后在乘以小于1的初始比例
		tt_layout.m_BiLiSizeSubY         =  m_BiLiSizeSubY ;
		tt_layout.m_fScaleX              =  m_fScaleX ;
		tt_layout.m_fScaleY          =  m_fScaleY ;
		tt_layout.m_AdditionalX      =  m_AdditionalX; //额外需要加的大小
		tt_layout.m_AdditionalY      =  m_AdditionalY;
		
		return tt_layout;
	}
	
	/**
	 * Takes offset, scale, alpha and rotation from a timeline frame; offset and scale reach the
	 * pixel fields only on the next OnParentSizeChange.
	 */
	public void SetParByFrame(JUITimeAxisFrame Frame)
	{
		m_fInitPosX     = Frame.m_fOffset.mx;
		m_fInitPosY     = Frame.m_fOffset.my;
		m_fScaleX       = Frame.m_fScale.mx;
		m_fScaleY       = Frame.m_fScale.my;
		m_bUseAlpha     = Frame.m_bUseAlpha;
		m_alpha         = Frame.m_alpha;
		m_fRot          = Frame.m_fRot;
		
	}
	
	/**
	 * Reports whether the view sits at or beyond the half-out bounds that MovePos_HalfInParent
	 * clamps to, using <= and >= so a clamped view counts. Without centring, any of the four edges
	 * counts; with centring, only the centred axes are checked.
	 */
	public boolean IsXiFuFinish_Half(JUIPoint parentSize)
	{
		boolean bFinish = false;
		int uLayoutAlign = m_LayoutAlign;
		if(uLayoutAlign == eLayoutAlignNone)
			return bFinish;
	
			int tt_halfwidth  = width/2;
			int tt_halfheight = height/2;
				if( (uLayoutAlign&eLayoutAlignHCenter)==0 && (uLayoutAlign&eLayoutAlignVCenter)==0)
				 {
					if(left<=-tt_halfwidth)
					{
						bFinish = true;
					}
					else if(left>=parentSize.mx-tt_halfwidth)
					{
						bFinish = true;
					}
					else if(top<=-tt_halfheight)
					{
						bFinish = true;
					}
					else if(top>=parentSize.my-tt_halfheight)
					{
						bFinish = true;
					}
				 }else
				{
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignHCenter)!=0)
					{
						if(left<=-tt_halfwidth)
						{
							return true;
						}else if(left>=parentSize.mx-tt_halfwidth)
						{
							return true;
						}
					}
					
					if((uLayoutAlign&JUISelfLayoutParams.eLayoutAlignVCenter)!=0)
					{
						if(top<=-tt_halfheight)
						{
							bFinish = true;
						}
						else if(top>=parentSize.my-tt_halfheight)
						{
							bFinish = true;
						}
					}
				}
		return bFinish;
		
	}
}
