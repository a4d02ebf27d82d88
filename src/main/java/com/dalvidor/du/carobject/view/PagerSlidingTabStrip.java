/*
 * Builds one equal-width TextView tab per adapter page inside a horizontal LinearLayout and draws
 * a coloured bar under the current tab. setViewPager must be called first: it checks for an
 * adapter, registers a page listener and calls notifyDataSetChanged, which reads the pager. The
 * listener writes currentPosition and currentPositionOffset, which onDraw reads to place the bar,
 * and on a settled page it recolours the tab texts. Tapping a tab asks the pager to show that
 * page.
 */
package com.dalvidor.du.carobject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签栏: 每页一个标签, 文字取适配器的 getPageTitle; 点标签切到那一页,
 * 当前页的标签下画一条指示线并随滑动移动.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Tabs are added in page order, so child index i is the tab of page i; onDraw and
     * updateTabStyles rely on this.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;
    /**
     * Page the bar starts from; during a drag this is the left of the two visible pages.
     */
    private int currentPosition = 0;
    /**
     * Fraction, from 0 to 1, of the way the bar has moved from currentPosition's tab toward the
     * next tab.
     */
    private float currentPositionOffset = 0f;
    private Paint rectPaint;
    /**
     * Also used as the text colour of the selected tab.
     */
    private int indicatorColor = Color.parseColor("#33B5E5");
    private int indicatorHeight;
    private int textColor = Color.parseColor("#333333");

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the full visible width, so the weight-1 tabs share that width
        // instead of shrinking to their text.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; clearing the flag lets the indicator bar be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Converts 3 dp to pixels for this screen, for example 6 px at density 2.0; the cast
        // truncates fractions.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager is stored before the check, but without an adapter nothing else is set up and
        // IllegalStateException is thrown.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dragging halfway from page 1 to page 2 reports position 1 and offset 0.5, which
                // puts the bar midway between those two tabs.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Resetting the offset snaps the bar fully under the selected tab.
                currentPositionOffset = 0f;
                updateTabStyles();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so this must be called again whenever the adapter's count
        // or titles change.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            // A final copy per iteration, so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title becomes an empty tab rather than being skipped, which keeps tab and
            // page indexes aligned.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the container width equally; 4 tabs on a 400 px strip
            // get 100 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Syncs the bar with the pager's page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The highlight follows the pager's current item rather than currentPosition, so
            // during a drag the text colour stays on the selected page.
            tab.setTextColor(i == pager.getCurrentItem() ? indicatorColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, getChildAt would return null, so drawing stops here.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        // Relies on currentPosition being below the number of tabs; setting it to a page outside
        // the adapter's count would leave no child here.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // 滑动中: 指示线在当前页与下一页的标签之间按偏移插值
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // With tabs spanning 0–100 and 100–200 px and an offset of 0.25, the bar runs from 25
            // to 125 px. On the last page there is no next tab, so the bar stays put.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // The bar fills the bottom indicatorHeight pixels of the strip across the interpolated
        // span.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }
}
