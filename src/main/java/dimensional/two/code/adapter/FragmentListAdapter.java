/*
 * Pager adapter that serves a fixed list of fragments, already created, by position.
 */
package dimensional.two.code.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import dimensional.two.code.base.BaseFragment;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // With this behaviour only the visible page reaches the resumed state, and the others stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, so later changes the caller makes show up in getItem and
        // getCount.
        this.fragments = fragments;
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
}
