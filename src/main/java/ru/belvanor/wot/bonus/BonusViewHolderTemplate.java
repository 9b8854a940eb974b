/*
 * Builds a five-day daily-bonus screen and lets the user claim today's bonus. The constructor does
 * all the binding. It looks up the day labels and the connectors between them and writes each
 * day's reward. It then highlights the days already claimed and chooses between the claim button
 * and the no-bonus panel, reading both from the app's shared HTTP data. A click registers
 * callbacks on the web helper and requests the bonus, and every view change in those callbacks is
 * posted to the UI thread. On success the shared data is updated first, so the redraw that follows
 * reads the new state.
 */
package ru.belvanor.wot.bonus;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessLinearLayout;

import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Constants;
import ru.belvanor.wot.utils.GraphicUtils;

public class BonusViewHolderTemplate extends RecyclerView.ViewHolder {
    /**
     * Cells that are not next to the diagonal are never looked up and stay null.
     */
    private View[][] relations;
    private LinearLayout llNoBonus;
    private TextView[] tvDay;
    private TextView tvGetBonus;
    private ActionProcessLinearLayout processLinearLayout;


    public BonusViewHolderTemplate(final Context context, View view) {
        super(view);

        processLinearLayout = (ActionProcessLinearLayout) view.findViewById(R.id.action_process_ll);

        // Number of days already claimed; only values 1..5 get drawn, and any other value leaves
        // every day unhighlighted.
        int dailyBonus = ((BaseActivity) context).getApplicationContext().getHttpData().getDailyBonus();

        tvDay = new TextView[5];
        final int[] idsTextView = {
                R.id.tv_day_one,
                R.id.tv_day_two,
                R.id.tv_day_three,
                R.id.tv_day_four,
                R.id.tv_day_five
        };

        for (int i = 0; i < tvDay.length; i++) {
            tvDay[i] = (TextView) view.findViewById(idsTextView[i]);
            // The reward array must hold at least five entries, one per day in order, and day i
            // shows "+" followed by entry i.
            tvDay[i].setText("+" + ((BaseActivity) context).getApplicationContext().getHttpData().getRewardDailyBonus()[i]);
        }

        // Connector views between neighbouring days; only [i][i-1] and [i][i+1] are used
        relations = new View[5][5];
        int[][] idsRelations = {
                {0, R.id.view_1_2, 0, 0, 0},
                {R.id.view_2_1, 0, R.id.view_2_3, 0, 0},
                {0, R.id.view_3_2, 0, R.id.view_3_4, 0},
                {0, 0, R.id.view_4_3, 0, R.id.view_4_5},
                {0, 0, 0, R.id.view_5_4, 0}
        };
        for (int i = 0; i < relations.length; i++) {
            for (int j = 0; j < relations[i].length; j++) {
                // The zero ids in idsRelations sit only off these two diagonals, so findViewById
                // is never called with them.
                if (j == i + 1 || j == i - 1) {
                    relations[i][j] = view.findViewById(idsRelations[i][j]);
                }
            }
        }

        // Must run after both arrays are filled, because it reads tvDay and relations.
        setVisibilityRelations(context, dailyBonus);

        llNoBonus = (LinearLayout) view.findViewById(R.id.ll_no_bonus);
        tvGetBonus = (TextView) view.findViewById(R.id.tv_get_bonus);

        // Needs llNoBonus and tvGetBonus, which are assigned just above.
        setVisibilityTextView(((BaseActivity) context).getApplicationContext().getHttpData().isCanDailyBonus());

        // getPartner is called twice, and the video is shown only when it returns non-null.
        if (((BaseActivity) context).getPartner(4) != null) ((BaseActivity) context).getPartner(4).showNonRewardedVideo();

        tvGetBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).getWebHelper().setHttpResponse(new HttpResponse() {
                    // Logs the click event through HttpResponse.getEmpty(), then on the UI thread
                    // disables the button and holds the progress at 50 until a result arrives.
                    @Override
                    public void onStart() {
                        ((BaseActivity) context).getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.CLICK_DAILY_BONUS, ActionConstant.ACTION_GET, Constants.ID);
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvGetBonus.setEnabled(false);
                                processLinearLayout.setProgress(50);
                            }
                        });
                    }

                    @Override
                    public void onError(final String error) {

                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Resets progress to 0 and re-enables the button so the user can
                                // try again; the error text is shown as a toast.
                                processLinearLayout.setProgress(0);
                                tvGetBonus.setEnabled(true);
                                BaseActivity.showToast(context, error);
                            }
                        });
                    }

                    // Shared data is updated before the UI runnable is posted, so the
                    // isCanDailyBonus read inside it sees false. result must be a decimal integer
                    // string, because Integer.valueOf throws NumberFormatException otherwise.
                    @Override
                    public void onSuccess(final String result) {
                        ((BaseActivity) context).getApplicationContext().getHttpData().setCanDailyBonus(false);
                        ((BaseActivity) context).getApplicationContext().getHttpData().setDailyBonus(Integer.valueOf(result));

                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processLinearLayout.setProgress(100);
                                tvGetBonus.setEnabled(false);
                                // Highlights days 1..result; styles applied earlier stay, so only
                                // the newly reached day visibly changes.
                                setVisibilityRelations(context, Integer.valueOf(result));
                                // Now hides the claim button and shows the no-bonus panel.
                                setVisibilityTextView(((BaseActivity) context).getApplicationContext().getHttpData().isCanDailyBonus());
                                // The reward index is the day number minus one, so a result of "3"
                                // picks getRewardDailyBonus()[2].
                                BaseActivity.showToast(context, String.format(context.getResources().getString(R.string.toast_bonus), ((BaseActivity) context).getApplicationContext().getHttpData().getRewardDailyBonus()[Integer.valueOf(result) - 1], context.getResources().getString(R.string.currency_in_history)));
                            }
                        });
                    }

                    @Override
                    public void onConnectionError(String error, String errorFull) {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same reset as onError, but no toast is shown.
                                processLinearLayout.setProgress(0);
                                tvGetBonus.setEnabled(true);
                            }
                        });
                    }
                }).getDailyBonus();
            }
        });
    }

    /**
     * Exactly one of the two views is visible: the claim button when a bonus can be taken,
     * otherwise the no-bonus panel.
     */
    private void setVisibilityTextView(boolean isCanDailyBonus) {
        if (isCanDailyBonus) {
            llNoBonus.setVisibility(View.GONE);
            tvGetBonus.setVisibility(View.VISIBLE);
        } else {
            llNoBonus.setVisibility(View.VISIBLE);
            tvGetBonus.setVisibility(View.GONE);
        }
    }

    /**
     * Marks days 1..dailyBonus and the connectors between consecutive marked days. Out-of-range
     * counts change nothing, and nothing is ever unmarked. Example: a dailyBonus of 3 styles
     * tvDay[0..2] and colours relations[1][0], [0][1], [2][1] and [1][2].
     */
    private void setVisibilityRelations(Context context, int dailyBonus) {
        if (dailyBonus > 0 && dailyBonus <= tvDay.length) {
            for (int i = 0; i < dailyBonus; i++) {
                setStyleTextView(context, tvDay[i]);
                if (i > 0) {
                    // Both directions of each link are coloured, because each direction is a
                    // separate view.
                    GraphicUtils.setBackgroundView(relations[i][i - 1], ContextCompat.getDrawable(context, R.color.accent));
                    GraphicUtils.setBackgroundView(relations[i - 1][i], ContextCompat.getDrawable(context, R.color.accent));
                }
            }
        }
    }

    /**
     * Enlarges the label to a 50 dp square and gives it the accent circle background and the bonus
     * text style.
     */
    private void setStyleTextView(Context context, TextView tv) {
        // The cast assumes the label's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        // Converts dp to pixels; at density 2.0, 50 dp gives 100 px, and the cast truncates any
        // fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        params.height = height;
        params.width = width;
        tv.setLayoutParams(params);
        // setTextAppearance(int) exists only from API 23; older versions need the Context
        // overload.
        if (Build.VERSION.SDK_INT >= 23) {
            tv.setTextAppearance(R.style.TextGettingBonusStyle);
        } else {
            tv.setTextAppearance(context, R.style.TextGettingBonusStyle);
        }
        tv.setBackgroundResource(R.drawable.background_circle_accent);
    }
}
