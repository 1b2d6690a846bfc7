/*
 * Backs a ViewPager with a list of already-built Views, using each View as its own page key. Pages
 * are added or removed through addView and removeView, and getItemPosition reports POSITION_NONE
 * for views no longer in the list so the pager discards them.
 */
package com.evbelor.world.custom.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagerAdapter extends android.support.v4.view.PagerAdapter {

    private ArrayList<View> views = new ArrayList<View>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list change the pages.
     */
    public PagerAdapter(ArrayList<View> views) {
        this.views=views;
    }

    @Override public int getItemPosition(Object object) {
        int index = views.indexOf (object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override public int getCount() {
        return views.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view==(object);
    }

    public int addView (View v) {
        return addView(v, views.size());
    }

    /**
     * Only inserts into the list; the caller must call notifyDataSetChanged before the pager shows
     * the new view.
     */
    public int addView (View v, int position) {
        views.add(position, v);
        return position;
    }

    /**
     * A view not in the list gives index -1, which views.remove rejects.
     */
    public int removeView(ViewPager pager, View v) {
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // Detaching and reattaching the adapter makes the pager rebuild its pages from the updated
        // list.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }
}
