/*
 * Pager adapter that adds nothing to PagerAdapterTemplate and only passes its constructor
 * arguments through.
 */
package ru.belvanor.wot.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public class PagerAdapter extends PagerAdapterTemplate {
    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }
}
