/*
 * Supplies a ViewPager with three fixed welcome pages, each a WelcomeFragment built from a string
 * resource and a drawable resource. The pager calls getCount for the page total and getItem for
 * each position it needs. FragmentPagerAdapter keeps the fragments it creates in the
 * FragmentManager, so getItem is called only when no fragment for that position is already
 * attached.
 */
package ru.belvanor.wot.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ru.belvanor.wot.R;

public class PagerAdapterTemplate extends FragmentPagerAdapter {

    /**
     * Needed by getItem to turn the welcome string resource ids into text.
     */
    Context context;
    static final int PAGE_COUNT = 3;


    public PagerAdapterTemplate(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 to 2 leave this null; PAGE_COUNT keeps the pager from asking for
        // them.
        WelcomeFragment fragment = null;
        switch (position) {
            case 0:
                fragment = WelcomeFragment.newInstance(context.getString(R.string.one_welcome_screen_text), R.drawable.ic_loading);
                break;
            case 1:
                fragment = WelcomeFragment.newInstance(context.getString(R.string.two_welcome_screen_text), R.drawable.ic_two_welcome_screen);
                break;
            case 2:
                fragment = WelcomeFragment.newInstance(context.getString(R.string.three_welcome_screen_text), R.drawable.ic_three_welcome_screen);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
