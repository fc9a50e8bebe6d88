/*
 * Pager adapter that serves fragments and their titles by position and lets both lists be swapped
 * while running. A swap first removes the old fragments from the manager. It then reports every
 * page as changed, so the pager rebuilds all pages from the new lists.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * tab页的适配器：fragments 与 titles 按位置一一对应
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * 换成新的页面：先从fm中移除旧页面，否则按tag会复用旧的fragment
     */
    public void setData(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment old : this.fragments) {
            transaction.remove(old);
        }
        // commitNow applies the removal before notifyDataSetChanged asks for items; allowing state
        // loss stops it from throwing after state is saved.
        transaction.commitNowAllowingStateLoss();
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or this index fails.
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // and setData depends on this.
        return PagerAdapter.POSITION_NONE;
    }
}
