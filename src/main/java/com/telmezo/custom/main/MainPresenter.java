/*
 * Main screen presenter. It composes a header presenter and a mini-player presenter, and drives a
 * two-page ViewPager with a tab bar, both found in the view by id. The inner adapter maps position
 * 0 to the episodes page and position 1 to the info page, giving titles from string resources. Its
 * item ids stay fixed at the positions.
 */
package com.telmezo.custom.main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import javax.inject.Inject;

import com.google.android.material.tabs.TabLayout;
import com.telmezo.custom.Application;
import com.telmezo.custom.common.CompositeViewPagerPresenter;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.miniplayer.MiniPlayerPresenter;
import com.telmezo.custom.common.viewpager.FragmentStatePagerAdapter;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.bus.EventBus;

public class MainPresenter extends CompositeViewPagerPresenter {

    @Inject EventBus _bus;

    /**
     * Injects in the constructor, so _bus is set before any lifecycle method runs.
     */
    public MainPresenter() {
        super();
        Application.injector().inject(this);
    }

    @Override
    protected Presenter[] _createPresenters() {
        return new Presenter[]{
            new MainHeaderPresenter(),
            new MiniPlayerPresenter(),
        };
    }

    @Override
    protected ViewPager _getViewPager(View view) {
        return (ViewPager) view.findViewById(R.id.main_pager);
    }

    @Override
    protected TabLayout _getTabBar(View view) {
        return (TabLayout) view.findViewById(R.id.main_tabbar);
    }

    @Override
    protected PagerAdapter _getViewPagerAdapter(FragmentManager fragmentManager) {
        return new ShowPagerAdapter(fragmentManager);
    }

    public class ShowPagerAdapter extends FragmentStatePagerAdapter {

        public ShowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position other than 0 gets the info title. With getCount returning 2, that is only
         * position 1.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.main_tab_episodes);
            }
            else {
                return getResources().getString(R.string.main_tab_info);
            }
        }

        @Override
        public Fragment createFragment(int position) {
            // Creates a new fragment per call, with the same position split as getPageTitle.
            if (position == 0) {
                return new MainEpisodesFragment();
            }
            else {
                return new MainInfoFragment();
            }
        }

        @Override
        public void reuseFragment(int position, Fragment fragment) {
            // Do nothing
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Ids equal positions, 0 and 1, which never change because the page set is fixed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
