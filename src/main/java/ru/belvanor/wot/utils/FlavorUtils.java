/*
 * Gathers the UI pieces that vary by build: formatted balance texts, the daily bonus label, the
 * floating button, history row details, and the icons for task and payment rows. Several methods
 * read HttpData through the application object, so the application context must be a FreshCashApp
 * or the cast fails. Payment icons prefer an image sent by the server and fall back to one of the
 * app's drawables. The two share methods build their text and hand it to the system chooser.
 */
package ru.belvanor.wot.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.FreshCashApp;
import ru.belvanor.wot.R;
import ru.belvanor.wot.dialogs.PaymentDialogs;
import ru.belvanor.wot.history.ActionHistoryConstants;
import ru.belvanor.wot.history.PaymentHistoryVH;

/**
 * Texts, icons and header parts that differ between builds of the app.
 */
public class FlavorUtils {

    public static String getTitleText(Context context, String balance) {
        // title_format receives the balance first and the currency name second, so its
        // placeholders must be in that order.
        return String.format(context.getString(R.string.title_format), balance, context.getString(R.string.currency_in_history));
    }

    public static String getTextBalance(Context context, String balance) {
        // Same argument order as getTitleText, with balance_format as the pattern.
        return String.format(context.getString(R.string.balance_format), balance, context.getString(R.string.currency_in_history));
    }

    /**
     * The label shows while the daily bonus can be claimed.
     */
    public static void setVisibilityLabelDailyBonus(Context context, TextView label) {
        // Reads the flag from the last login answer or the last setCanDailyBonus call, so the
        // label is only as current as HttpData.
        boolean canBonus = ((FreshCashApp) context.getApplicationContext()).getHttpData().isCanDailyBonus();
        label.setVisibility(canBonus ? View.VISIBLE : View.GONE);
    }

    /**
     * The button at the bottom corner of the screen opens the partner chooser.
     */
    public static View createFloatingActionButton(final Context context) {
        FloatingActionButton fab = new FloatingActionButton(context);
        // CoordinatorLayout params let gravity place the button in the parent's bottom end corner.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        // 16 dp converted to pixels for this screen: at a density of 2.0 it gives 32 pixels on
        // each side.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        fab.setLayoutParams(params);
        fab.setImageResource(R.drawable.ic_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLICK_FAB marks the chooser as opened from this button.
                BaseActivity.showPartnersDialog(context, ActionConstant.CLICK_FAB);
            }
        });
        return fab;
    }

    public static View.OnClickListener getBalanceClickListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same payout dialog that the main screen's payout card opens.
                PaymentDialogs.showDialogOutMoney(context);
            }
        };
    }

    public static void setBaseImageTask(Context context, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_task));
    }

    /**
     * An empty sum hides its text.
     */
    public static void setSumAndDetails(Context context, PaymentHistoryVH holder, String details, String sum, int action) {
        holder.tvDetailsPayment.setText(details);
        holder.tvSumPayment.setText(sum);
        // sum must not be null, since isEmpty is called on it; GONE also frees the space the text
        // took.
        holder.tvSumPayment.setVisibility(sum.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the rows that open details (payout request 2, paid 4, payout error 32) show the arrow.
     */
    public static void setVisibilityArrow(ImageView arrow, int action) {
        arrow.setVisibility(action == ActionHistoryConstants.ACTION_REQUEST_PAYMENT
                || action == ActionHistoryConstants.ACTION_REQUEST_PAID
                || action == ActionHistoryConstants.ACTION_ERROR_PAYMENT ? View.VISIBLE : View.GONE);
    }

    public static Drawable getPayTasksIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_pay_tasks);
    }

    public static Drawable getDayliBonusIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_daily_bonus);
    }

    public static Drawable getJoinFriendIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_join_friend);
    }

    public static Drawable getPromoIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_promo);
    }

    public static Drawable getReferrerIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_referrer);
    }

    public static Drawable getRepaymentIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_repayment);
    }

    public static Drawable getRequestPaidIcon(Context context, String icon) {
        // The server's icon is tried first; ic_request_paid is used only when that icon is missing
        // or is not a decodable image.
        return getServerIcon(context, icon, R.drawable.ic_request_paid);
    }

    public static Drawable getRequestPaymentIcon(Context context, String icon) {
        return getServerIcon(context, icon, R.drawable.ic_request_payment);
    }

    public static Drawable getErrorIcon(Context context, String icon) {
        return getServerIcon(context, icon, R.drawable.ic_error);
    }

    /**
     * The payout system's icon from the server, or the app's own when there is none.
     */
    private static Drawable getServerIcon(Context context, String icon, int defaultIcon) {
        // recognitionImage returns null both for an empty string and for data that is not Base64
        // or not an image, and each case falls back to the default.
        Drawable drawable = GraphicUtils.recognitionImage(context, icon);
        return drawable != null ? drawable : ContextCompat.getDrawable(context, defaultIcon);
    }

    /**
     * Shares the user's promo code, which is the account number.
     */
    public static void getPromoShareListener(Context context) {
        String userId = ((FreshCashApp) context.getApplicationContext()).getHttpData().getUserId();
        // Starts the chooser at once; share_promo_text gets the user id as its only argument.
        share(context, String.format(context.getString(R.string.share_promo_text), userId));
    }

    /**
     * Shares the store link with the user id as referrer.
     */
    public static void getReferrerLinkShareListener(Context context) {
        String userId = ((FreshCashApp) context.getApplicationContext()).getHttpData().getUserId();
        // The user id is appended as the store link's referrer, so a link for package p and user
        // 42 ends in id=p&referrer=42.
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=" + userId;
        share(context, String.format(context.getString(R.string.share_referrer_text), link));
    }

    private static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the user pick a target app on each share, under the share_title
        // heading.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
    }
}
