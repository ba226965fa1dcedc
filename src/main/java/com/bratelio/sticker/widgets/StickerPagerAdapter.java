package com.bratelio.sticker.widgets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import base.BaseFragment;
import tabs.TabBaseFragment;

import java.util.List;

/** Pages over a caller-owned fragment list; a page's title is its tab's title, else its BaseFragment title. */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public StickerPagerAdapter(@NonNull FragmentManager fm, @NonNull List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public List<? extends Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Pages removed from the list are dropped instead of kept at a stale position. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? PagerAdapter.POSITION_NONE : index;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment instanceof TabBaseFragment && ((TabBaseFragment) fragment).getTab() != null) {
            return ((TabBaseFragment) fragment).getTab().getTitle();
        }
        return fragment instanceof BaseFragment ? ((BaseFragment) fragment).getTitle() : null;
    }
}
