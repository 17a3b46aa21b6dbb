/*
 * Fragment pager adapter for the home tabs; page i is the fragment at index i of the list it is
 * given. The nested Builder collects fragments in the order addFragment is called and hands that
 * same list to the adapter, so the order of the calls is the tab order.
 */
package com.dranerel.android.template.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab页Fragment
 *
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The field's initial empty list is replaced by the caller's list itself, so later changes
        // to that list change getCount and getItem.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public static class Builder {

        private FragmentManager fragmentManager;
        private final List<Fragment> fragments = new ArrayList<>();

        public Builder(FragmentManager fm) {
            this.fragmentManager = fm;
        }

        public Builder addFragment(Fragment fragment) {
            fragments.add(fragment);

            return this;
        }

        public TabFragmentPagerAdapter build() {
            // The builder's own list is passed in, not a copy, so fragments added after build also
            // appear in the adapter.
            return new TabFragmentPagerAdapter(fragmentManager, fragments);
        }

    }

}
