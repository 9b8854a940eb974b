/*
 * Bonus list screen. It inflates a RecyclerView into the base template, fills it through the bonus
 * adapter with a vertical linear layout, and sets MainActivity as the up target.
 */
package ru.belvanor.wot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.belvanor.wot.bonus.BonusRecyclerViewAdapterTemplate;

public class BonusActivityTemplate extends BaseActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        context = this;
        // Gives onBackClick a parent to navigate up to, instead of just finishing.
        parentActivityClass = MainActivity.class;

        View rootView = initView(R.layout.activity_recycler_view);

        RecyclerView rvBonus = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The RecyclerView's own size does not depend on the adapter's contents.
        rvBonus.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvBonus.setLayoutManager(linearLayoutManager);

        // specify an adapter
        BonusRecyclerViewAdapterTemplate adapter = new BonusRecyclerViewAdapterTemplate(context);
        rvBonus.setAdapter(adapter);
    }
}
