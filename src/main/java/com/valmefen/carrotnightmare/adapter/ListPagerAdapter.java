/*
 * Shows a caller-supplied list of views as ViewPager pages, with each page's key object being the
 * view itself, so isViewFromObject is an identity check. instantiateItem and destroyItem add or
 * remove the view at that position, which requires the container to be a ViewPager. The list is
 * kept by reference, so changes to it show up in getCount.
 */
package com.valmefen.carrotnightmare.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager adapter over a fixed list of views.
 */
public class ListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
