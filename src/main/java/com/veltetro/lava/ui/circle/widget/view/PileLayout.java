/*
 * Places children left to right in rows and wraps to a new row when the next child would not fit
 * the width left after padding, with each child overlapping the previous one by itemSpacing and
 * rows separated by rowSpacing. onMeasure runs the same row-building pass to size the layout from
 * its widest row and summed row heights, and onLayout then positions the children. Children must
 * carry MarginLayoutParams, which the generateLayoutParams overrides supply. setMembers and
 * setAvatars fill the layout with inflated avatar image views, at most four avatars plus an
 * optional "more" icon.
 */
package com.veltetro.lava.ui.circle.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class PileLayout extends ViewGroup {
    protected float rowSpacing;
    protected float itemSpacing;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PileLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Index 1 of the PileLayout styleable supplies rowSpacing and index 0 supplies
        // itemSpacing, falling back to 4dp and 10dp converted to pixels; the TypedArray is
        // recycled once both are read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PileLayout);
        this.rowSpacing = obtainStyledAttributes.getDimension(1, dpToPx(4.0f));
        this.itemSpacing = obtainStyledAttributes.getDimension(0, dpToPx(10.0f));
        obtainStyledAttributes.recycle();
    }


    /**
     * Measure the measured size of this layout given measureSpecs passed in.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent call only sets a provisional size; setMeasuredDimension at the end replaces
        // it with the row-based result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  //宽度的布局模式，即EXACTLY、AT_MOST ，UNSPECIFIED
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);  //宽度父布局的剩余尺寸

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int wMaxRowWidth = 0;
        int hMeasuredHeight = 0;

        int wChildNum = getChildCount();

        int wCurRowWidth = 0;
        int hCurRowHeight = 0;
        int wCurRowNum = 0;

        for (int i = 0; i < wChildNum; i++) {

            View childView = getChildAt(i);

            // Hidden children take no space, but when the last child is hidden the current row
            // still has to be added to the totals here, because the end-of-loop flush below is
            // skipped.
            if (childView.getVisibility() == View.GONE) {
                if (i == wChildNum - 1) {
                    hMeasuredHeight += hCurRowHeight;
                    wMaxRowWidth = Math.max(wMaxRowWidth, wCurRowWidth);
                }
                continue;
            }

            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();  //获取内布局的外边距

            int childMeasureWidth = childView.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin; //内布局的测量宽度包括外边距
            int childMeasureHeight = childView.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;//内布局的测量高度包括外边距

            //当前行已经摆放的内布局宽度+待摆放的内布局宽度>父布局剩余的宽度，则另起一行
            if ((wCurRowWidth + childMeasureWidth) - (wCurRowNum > 0 ? this.itemSpacing : 0.0F) > wSpecSize - getPaddingLeft() - getPaddingRight()) {
                wMaxRowWidth = Math.max(wMaxRowWidth, wCurRowWidth);
                // The finished row's height plus the row gap is added to the running height before
                // the new row starts.
                hMeasuredHeight = (int) ((float) hMeasuredHeight + ((float) hCurRowHeight + this.rowSpacing));
                wCurRowWidth = childMeasureWidth;
                hCurRowHeight = childMeasureHeight;
                // Reset to zero here and raised to one at the end of the iteration, so the child
                // that opened the new row counts as its first item.
                wCurRowNum = 0;
            } else {
                //未超出以上限制，计算当前行已经摆放的宽度以及摆放控件时的最大高度
                wCurRowWidth = (wCurRowNum > 0 ? (int) ((float) wCurRowWidth + (float) childMeasureWidth - this.itemSpacing) : childMeasureWidth + wCurRowWidth);
                hCurRowHeight = Math.max(hCurRowHeight, childMeasureHeight);
            }

            // The last row never triggers a wrap, so its width and height are folded into the
            // totals here.
            if (i == wChildNum - 1) {
                wMaxRowWidth = Math.max(wCurRowWidth, wMaxRowWidth);
                hMeasuredHeight += hCurRowHeight;
            }
            wCurRowNum++;
        }

        // An EXACTLY spec keeps the parent's size; otherwise width is the widest row and height
        // the summed rows, each plus padding.
        setMeasuredDimension(widthMode != MeasureSpec.EXACTLY ? wMaxRowWidth + getPaddingLeft() + getPaddingRight() : wSpecSize,
                heightMode == MeasureSpec.EXACTLY ? hSpecSize : hMeasuredHeight + getPaddingTop() + getPaddingBottom());
    }


    /**
     * Layout this layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int pileWidth = right - left;
        int pileStartX = getPaddingLeft();
        int pileStartY = getPaddingTop();
        int wChildNum = getChildCount();
        int height = 0;
        int alreadyPileChildNum = 0;

        for (int index = 0; index < wChildNum; index++) {
            View childView = getChildAt(index);
            if (childView.getVisibility() != View.GONE) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
                int pileChildWidth = childView.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;  //每个item的宽度+两边外边距的和
                // A wrap starts the next row at the left padding, one tallest-row height plus
                // rowSpacing lower.
                if (pileChildWidth + pileStartX + getPaddingRight() > pileWidth) {
                    pileStartX = getPaddingLeft();
                    pileStartY = (int) ((float) pileStartY + (float) height + this.rowSpacing);
                    alreadyPileChildNum = 0;
                    height = 0;
                }

                // The child is placed inside its own margins, starting from the current pen
                // position.
                childView.layout(pileStartX + marginLayoutParams.leftMargin, pileStartY + marginLayoutParams.topMargin, pileStartX + marginLayoutParams.leftMargin + childView.getMeasuredWidth(),
                        pileStartY + marginLayoutParams.topMargin + childView.getMeasuredHeight());

                int pileChildWidth2 = pileChildWidth + pileStartX;
                int pileChildHeight = marginLayoutParams.topMargin + childView.getMeasuredHeight() + marginLayoutParams.bottomMargin;
                // neighbouring children overlap by itemSpacing
                if (alreadyPileChildNum != wChildNum - 1) {
                    pileChildWidth2 = (int) (((float) pileChildWidth2) - this.itemSpacing);
                }
                // The row keeps its tallest child's height, including margins, so the next row
                // clears it.
                height = Math.max(height, pileChildHeight);
                alreadyPileChildNum++;
                pileStartX = pileChildWidth2;
            }
        }
    }


    /**
     * onMeasure and onLayout cast every child's params to MarginLayoutParams, so XML-inflated
     * children must get that type.
     */
    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    /**
     * Returns a set of default layout parameters.
     */
    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Both dimensions are WRAP_CONTENT for children added without params.
        return new MarginLayoutParams(-2, -2);
    }

    /**
     * Converts params from another layout type so the margin cast still succeeds.
     */
    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams);
    }

    /**
     * Scales by screen density, e.g. 10dp becomes 20px on a display with density 2.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setMembers(List<SpaceMember> members) {
        setMembers(members, false);
    }

    /**
     * At most the first six avatar URLs are copied, as the loop breaks once six have been added;
     * without members, all child views are removed.
     */
    public void setMembers(List<SpaceMember> members, boolean showMoreView) {
        if (AppUtils.isNotEmpty(members)) {
            List<String> avatars = new ArrayList<String>();
            int size = 0;
            for (SpaceMember member : members) {
                avatars.add(member.getAvatar_url());
                size++;
                if (size > 5) {
                    break;
                }
            }
            setAvatars(avatars, showMoreView);
        } else {
            removeAllViews();
        }
    }

    public void setAvatars(final List<String> avatars, final boolean showMoreView) {
        // Existing children are cleared first so repeated calls replace the avatars rather than
        // appending to them.
        removeAllViews();
        if (AppUtils.isNotEmpty(avatars)) {
            LayoutInflater li = LayoutInflater.from(getContext());
            int count = 0;
            for (String avatar : avatars) {
                count++;
                // Inflated without attaching, so it gets this layout's params and is added only if
                // it is used.
                FCHeadImageView imageView = (FCHeadImageView) li.inflate(R.layout.list_item_pilelayout, this, false);
                // The fifth entry stops the loop: only entries one to four are shown as avatars,
                // and the fifth becomes the "more" icon when showMoreView is set, so a list of
                // four never shows it.
                if (count >= 5) {
                    if (showMoreView) {
                        PictureHelper.displayResource(R.drawable.ic_member_list_more, imageView);
                        addView(imageView);
                    }
                    break;
                } else {
                    // Thumbnails are requested at 30dp square, converted to pixels for this
                    // screen.
                    PictureHelper.displayThumbnail(avatar, imageView, DensityUtils.dp2px(getContext(), 30F), DensityUtils.dp2px(getContext(), 30F));
                    addView(imageView);
                }

            }
        }
    }
}
