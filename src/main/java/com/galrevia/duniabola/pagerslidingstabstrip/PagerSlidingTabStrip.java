/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps it in step
 * with the pager in both directions. setViewPager must be called before any tab exists. It
 * registers mPageListener, so page changes call selectTab, and each tab's click listener calls
 * setCurrentItem on the pager, which in turn fires onPageSelected. selectTab stores
 * mSelectedPosition, restyles every tab and scrolls, and onDraw reads mSelectedPosition to paint
 * the underline.
 */
package com.galrevia.duniabola.pagerslidingstabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevia.duniabola.R;

/**
 * Tab strip over a ViewPager: one tab per page title of the pager's adapter. A tap selects that
 * page, and the selected tab (bold, underlined) follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    private int mSelectedPosition;
    private Paint mIndicatorPaint;
    private int mIndicatorHeight;

    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fill-viewport stretches the tab container to at least the strip's width, which is what
        // lets the tab weights spread a few tabs across it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this the scroll view, being a ViewGroup, skips onDraw and the underline never
        // appears.
        setWillNotDraw(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorHeight = dpToPx(3);
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.material_green_500));
    }

    /**
     * Builds the tabs from the pager's adapter. Calling it again (after a new adapter was set)
     * re-reads the titles.
     */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Detaching from a previous pager stops it from still moving the selection after a new
            // one is set.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mPager.addOnPageChangeListener(mPageListener);

        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields no tabs, and selectTab then finds no child to scroll
        // to or underline.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        selectTab(pager.getCurrentItem());
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setAllCaps(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        tab.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the tab is built, so after the adapter's pages change,
                // setViewPager has to run again for taps to match pages.
                mPager.setCurrentItem(position);
            }
        });
        // Weight 1 spreads few tabs over the whole width; many tabs keep their width and scroll.
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1f));
    }

    private void selectTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(i == position ? 1f : 0.7f);
        }
        // Centres the selected tab. A tab at left 900 px, 200 px wide, in a 1000 px strip targets
        // 900 - (1000 - 200) / 2 = 500; targets past either end are clamped by the scroll view.
        View selected = mTabsContainer.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        // Forces onDraw to repaint the underline under the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = mTabsContainer.getChildAt(mSelectedPosition);
        if (selected != null) {
            // Drawn in content coordinates, the same ones as the tab's getLeft and getRight, so
            // the underline scrolls with its tab along the bottom mIndicatorHeight pixels.
            canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(),
                    getHeight(), mIndicatorPaint);
        }
    }

    private int dpToPx(int dp) {
        // Truncates: 3 dp at a density of 1.5 gives 4.5, kept as 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
