/*
 * Builds the main screen as one list: the adapter gets the tasks stored in HttpData and a listener
 * whose five callbacks open the partner chooser, the payout dialog, or the history, promo and
 * bonus screens. The tasks are read once here, so they must already hold the login answer;
 * LoadingActivity opens this screen only after setLoginAnswer succeeds.
 */
package ru.belvanor.wot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.belvanor.wot.actions.IClickListener;
import ru.belvanor.wot.dialogs.PaymentDialogs;
import ru.belvanor.wot.history.ShowHistoryActivity;
import ru.belvanor.wot.main_screen.MainScreenRecyclerViewAdapter;
import ru.belvanor.wot.utils.ActionConstant;

/**
 * The top screen: the actions card and the tasks the login answer gave.
 */
public class MainActivity extends BaseActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        // Kept in a field because inside the anonymous listener below, this would mean the
        // listener, not the activity.
        context = this;

        View rootView = initView(R.layout.activity_recycler_view);

        RecyclerView rvMain = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rvMain.setHasFixedSize(true);
        rvMain.setLayoutManager(new LinearLayoutManager(context));

        IClickListener clickListener = new IClickListener() {
            @Override
            public void OnPartnersClick(View view) {
                // CLICK_EARN tells the partner dialog it was opened from this card; the floating
                // button passes CLICK_FAB instead.
                showPartnersDialog(context, ActionConstant.CLICK_EARN);
            }

            @Override
            public void OnPayoutClick(View view) {
                PaymentDialogs.showDialogOutMoney(context);
            }

            @Override
            public void OnHistoryClick(View view) {
                startActivity(ShowHistoryActivity.class);
            }

            @Override
            public void OnPromoClick(View view) {
                startActivity(PromoActivity.class);
            }

            @Override
            public void OnBonusClick(View view) {
                startActivity(BonusActivity.class);
            }
        };

        // getTasks returns HttpData's own list, so the adapter shares it rather than holding a
        // snapshot.
        rvMain.setAdapter(new MainScreenRecyclerViewAdapter(context, clickListener,
                getApplicationContext().getHttpData().getTasks()));
    }
}
