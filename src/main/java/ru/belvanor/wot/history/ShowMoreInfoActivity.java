/*
 * Shows one history row's details as a list whose adapter is built from this activity, with the
 * history list named as the screen above it.
 */
package ru.belvanor.wot.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;

/**
 * Details of one history row; the row's fields come in this screen's intent extras.
 */
public class ShowMoreInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        // Names the history screen as this one's parent class; the field belongs to BaseActivity.
        parentActivityClass = ShowHistoryActivity.class;

        View rootView = initView(R.layout.activity_recycler_view);
        RecyclerView rvInfo = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rvInfo.setHasFixedSize(true);
        rvInfo.setLayoutManager(new LinearLayoutManager(this));
        rvInfo.setAdapter(new DetailedHistoryRecyclerViewAdapter(this));
    }
}
