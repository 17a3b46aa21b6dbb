/*
 * Supplies an ordered list of fragments to a ViewPager through the support FragmentPagerAdapter,
 * with a Builder that collects fragments one at a time and then creates the adapter.
 */
package com.dranerel.android.template.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();


    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The given list replaces the empty default and is kept by reference, not copied.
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

    /**
     * Builder class for {@link HomePagerAdapter} objects.
     */
    public static class Builder {

        private FragmentManager fragmentManager;
        private final List<Fragment> fragments = new ArrayList<Fragment>();

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder addFragment(Fragment fragment) {
            fragments.add(fragment);
            return this;
        }

        /**
         * The builder hands over its own list, so fragments added to this builder after build()
         * also become part of the adapter's list.
         */
        public HomePagerAdapter build() {
            final HomePagerAdapter adapter = new HomePagerAdapter(fragmentManager, fragments);
            return adapter;
        }
    }
}
