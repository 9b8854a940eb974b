/*
 * Shared base for the app's screens. It builds a collapsing toolbar template, keeps the balance
 * and account labels in step with the global HTTP data, routes back and up navigation, and holds
 * partner objects keyed by numeric id. When both a session id and an advertising id exist and the
 * screen is not LoadingActivity, onCreate logs a start event and builds the partners, onStart
 * narrows them to the server's list and builds the chooser dialog, and onResume reconnects and
 * passes lifecycle calls on to each partner. Otherwise the user is sent to LoadingActivity.
 * Subclasses call initView from onCreate to inflate their content into the template.
 */
package ru.belvanor.wot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import ru.garvezo.http.HttpResponse;
import ru.garvezo.utils.Utilits;
import ru.belvanor.wot.dialogs.BaseDialog;
import ru.belvanor.wot.dialogs.ChoosePartnerDialog;
import ru.belvanor.wot.gcm.GcmReceiver;
import ru.belvanor.wot.history.ShowHistoryActivity;
import ru.belvanor.wot.http.HttpHelper;
import ru.belvanor.wot.partners.AdXMi;
import ru.belvanor.wot.partners.AdscendMedia;
import ru.belvanor.wot.partners.AnekdotBoxTapjoy;
import ru.belvanor.wot.partners.CPALead;
import ru.belvanor.wot.partners.NativeX;
import ru.belvanor.wot.partners.PartnerBase;
import ru.belvanor.wot.partners.Personaly;
import ru.belvanor.wot.partners.SuperSonic;
import ru.belvanor.wot.partners.TapJoy;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Constants;
import ru.belvanor.wot.utils.FlavorUtils;
import ru.belvanor.wot.utils.Log;

public class BaseActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    private static String TAG = "BaseActivity";
    /**
     * Built in onStart, and only when a session exists. showPartnersDialog and
     * dismissPartnersDialog read it.
     */
    protected ChoosePartnerDialog choosePartnerDialog;
    /**
     * Points to this activity. Inner callbacks use it to reach the UI thread and as the owner of
     * dialogs.
     */
    private BaseActivity context;
    /**
     * Partner objects keyed by the ids the server uses in its partners array. It is empty when
     * there is no session, so the lifecycle loops then do nothing.
     */
    private HashMap<Integer, PartnerBase> partners;
    /**
     * Recreated in every onStart and set to null in onPause once dismissed. Network callbacks that
     * arrive after a pause find it null and skip it.
     */
    private Progress progress;
    /**
     * Registered in onStart and unregistered in onStop, so those two calls must stay paired.
     */
    private GcmReceiver receiver;
    /**
     * Error dialog from the reconnect in onResume. A later success closes it.
     */
    private BaseDialog dialogErrorAId;

    private TextView mBalance;
    private TextView getDailyBonus;
    private LinearLayout mContainer;
    private TextView tvTitle;
    private TextView tvAccountInfo;
    private ImageView icMainScreen;

    private AppBarLayout mAppBarLayout;
    /**
     * These flags hold the current state, so the show and hide work runs only when the state
     * changes, not on every scroll offset.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    private static final int ALPHA_ANIMATIONS_DURATION = 300;
    /**
     * The container fades at 79% collapse and the title appears at 80%. Between the two values,
     * neither is shown.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.79f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.80f;

    /**
     * Set by subclasses to enable up navigation in onBackClick. When it is null, back simply
     * finishes the activity.
     */
    protected Class parentActivityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template);
        setTitle("");

        context = this;
        Log.d(TAG, " start activity " + getClass().getName());
        // Created before the session check, so the partner loops in onPause and onResume always
        // have a map, even if it is empty.
        partners = new HashMap<>();

        // Both ids must be non-empty. LoadingActivity is excluded so it never redirects to itself.
        if (getClass() != LoadingActivity.class &&
                !TextUtils.isEmpty(getApplicationContext().getHttpData().getSessionId()) &&
                !TextUtils.isEmpty(getApplicationContext().getHttpData().getAdvertisingId())) {

            // The empty response ignores the reply, so the event is sent without waiting for
            // anything.
            getWebHelper().setHttpResponse(HttpResponse.getEmpty()).
                    sendEvent(ActionConstant.START_ACTIVITY, getClass().getName(), Constants.ID);


            // These keys must match the ids in the server's partners array, which onStart and
            // showPartnersDialog look up.
            partners.put(5, new AdscendMedia(this));
            partners.put(4, new NativeX(this));
            partners.put(6, new Personaly(this));
            partners.put(2, new SuperSonic(this));
            partners.put(1, new TapJoy(this));
            partners.put(11, new CPALead(this));
            partners.put(13, new AdXMi(this));
            partners.put(14, new AnekdotBoxTapjoy(this));
        } else if (getClass() != LoadingActivity.class) {
            // Without a session, any other screen opens LoadingActivity, and this screen is not
            // finished.
            startActivity(LoadingActivity.class);
        }
    }

    /**
     * Returns null for an id with no partner, and for every id when there is no session.
     */
    public PartnerBase getPartner(Integer id) {
        return partners.get(id);
    }

    /***
     * надуть лайаут
     */
    public View initView(int layoutId) {
        // Must run after the template layout is set. It wires the toolbar views, registers this
        // activity as the scroll listener, then replaces the view stub with the given layout and
        // returns the inflated root.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvAccountInfo = (TextView) findViewById(R.id.tv_acc_info);
        mBalance = (TextView) findViewById(R.id.tv_balance);
        mContainer = (LinearLayout) findViewById(R.id.ll_container_tv);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        icMainScreen = (ImageView) findViewById(R.id.ic_main_screen);

        mAppBarLayout.addOnOffsetChangedListener(this);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        coordinatorLayout.addView(FlavorUtils.createFloatingActionButton(context));

        ActionBar actionBar = getSupportActionBar();
        // MainActivity gets no up arrow; every other screen does.
        if (actionBar != null && !(this instanceof MainActivity)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mBalance.setOnClickListener(FlavorUtils.getBalanceClickListener(context));
        getDailyBonus = (TextView) findViewById(R.id.tv_is_bonus_can);
        // A ViewStub can be inflated only once, so initView is meant to be called a single time
        // per activity.
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub);
        viewStub.setLayoutResource(layoutId);
        return viewStub.inflate();
    }

    @Override
    public void onPause() {
        // Partners are paused before the activity itself.
        for (Map.Entry<Integer, PartnerBase> partner : partners.entrySet()) {
            partner.getValue().onPause();
        }

        //корректно закрываем диалог
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
            // Set to null so late callbacks skip it. onStart makes a new one.
            progress = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same session gate as onCreate. Each callback of the reconnect below moves to
        // the UI thread through runOnUiThread before it touches views or dialogs.
        if (getClass() != LoadingActivity.class &&
                !TextUtils.isEmpty(getApplicationContext().getHttpData().getSessionId()) &&
                !TextUtils.isEmpty(getApplicationContext().getHttpData().getAdvertisingId())) {

            getWebHelper().setHttpResponse(new HttpResponse() {
                @Override
                public void onStart() {
                    BaseActivity.this.context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.show();
                            }
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    BaseActivity.this.context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing the error dialog also finishes this activity, so the screen
                            // does not stay open after a failed reconnect.
                            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if (progress != null) {
                                        progress.dismiss();
                                    }
                                    context.finish();
                                }
                            };
                            // An empty message falls back to the generic error text. The positive
                            // button is left blank, with no listener.
                            dialogErrorAId = new BaseDialog(context, context.getString(R.string.title_dialog_waring),
                                    !TextUtils.isEmpty(message) ? message : context.getString(R.string.error), null,
                                    "", negativeListener, context.getString(R.string.close_app),
                                    ActionConstant.DIALOG_WARING_RESUME);
                            dialogErrorAId.showDialogWithMessage();
                            // The dialog is not cancelable, so only its close button dismisses it.
                            dialogErrorAId.setCancelable(false);
                        }
                    });
                }

                @Override
                public void onSuccess(final String answer) {
                    BaseActivity.this.context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            if (dialogErrorAId != null) {
                                dialogErrorAId.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onConnectionError(String error, String msg) {
                    BaseActivity.this.context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            // A connection error only shows a toast and leaves the screen open.
                            showToast(R.string.no_connect_message);
                        }
                    });
                }
            }).reconnect();
        }

        // tvTitle is null when the subclass never called initView. The same check also covers the
        // other labels that initView sets.
        if (tvTitle != null) {
            tvTitle.setText(FlavorUtils.getTitleText(context, getApplicationContext().getHttpData().getBalance()));
            mBalance.setText(FlavorUtils.getTextBalance(context, getApplicationContext().getHttpData().getBalance()));
            tvAccountInfo.setText(String.format(
                    BaseActivity.this.getResources().getString(R.string.akk_number_format),
                    BaseActivity.this.getResources().getString(R.string.akk_number_text),
                    getApplicationContext().getHttpData().getUserId()));
        }

        if (getDailyBonus != null) {
            FlavorUtils.setVisibilityLabelDailyBonus(context, getDailyBonus);
        }

        // Each partner is handed this activity before its own onResume runs.
        for (Map.Entry<Integer, PartnerBase> partner : partners.entrySet()) {
            partner.getValue().setActivity(context);
            partner.getValue().onResume();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showToast(getApplicationContext(), message);
    }

    public void showToast(int id) {
        showToast(getString(id));
    }


    /**
     * Finishes this screen right after starting the next one, so it leaves the back stack.
     */
    public void startActivityAndFinish(Class<?> cls) {
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivityAndFinish(intent);
    }

    public void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
    }

    /**
     * Each call builds a new helper, so every request chains its own response handler before
     * sending.
     */
    public HttpHelper getWebHelper() {
        return new HttpHelper(context);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The percentage runs from 0 (fully expanded) to 1 (fully collapsed). With a range of 200
        // and an offset of -160, 160/200 = 0.8, which hides the details container and shows the
        // toolbar title. A range of 0 with an offset of 0 gives 0/0 = NaN. Every threshold
        // comparison is then false, so both views return to the expanded state.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            // The title text is refreshed each time it appears, because setBalance skips updating
            // it while it is hidden.
            if (!mIsTheTitleVisible) {
                tvTitle.setText(FlavorUtils.getTitleText(context, getApplicationContext().getHttpData().getBalance()));
                tvTitle.setVisibility(View.VISIBLE);
                // The main screen icon may be missing from the layout, so it is checked for null.
                if(icMainScreen!=null){
                    icMainScreen.setVisibility(View.INVISIBLE);
                }
                mIsTheTitleVisible = true;

            }
        } else {
            if (mIsTheTitleVisible) {
                tvTitle.setVisibility(View.INVISIBLE);
                if(icMainScreen!=null){
                    icMainScreen.setVisibility(View.VISIBLE);
                }
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(mContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }
        } else {
            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Fades v from 0 to 1 when visibility is VISIBLE, and from 1 to 0 for any other value.
     * fillAfter keeps the final alpha. The view's own visibility flag is never changed.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Narrows the return type. The cast throws ClassCastException unless the application object is
     * a FreshCashApp.
     */
    @Override
    public FreshCashApp getApplicationContext() {
        return (FreshCashApp) super.getApplicationContext();
    }

    public void setBalance(String balance) {
        // Stored first, so later reads from HttpData, such as in onResume and when the title is
        // shown, see the new value.
        getApplicationContext().getHttpData().setBalance(balance);

        if (tvTitle != null) {
            Log.d(TAG, tvTitle.getAlpha() + "");
            Log.d(TAG, tvTitle.getVisibility() + "");
            // A hidden title is left alone. handleToolbarTitleVisibility refreshes it when it is
            // shown again.
            if (tvTitle.getVisibility() == View.VISIBLE) {
                tvTitle.setText(FlavorUtils.getTitleText(context, getApplicationContext().getHttpData().getBalance()));
            }
            mBalance.setText(FlavorUtils.getTextBalance(context, balance));
        }

        // On the history screen, a balance change also starts the refresh spinner and reloads the
        // list.
        if (this instanceof ShowHistoryActivity) {
            ((ShowHistoryActivity) this).swipeRefreshLayout.setRefreshing(true);
            ((ShowHistoryActivity) this).adapterRefresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The toolbar up arrow and the hardware back key both go to onBackClick, each tagged with
        // a different sender.
        if (item.getItemId() == android.R.id.home) {
            onBackClick(ActionConstant.CLICK_ITEM_BACK);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Returning true consumes the back key, so the default back handling never runs and
        // onBackClick decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick(ActionConstant.CLICK_BTN_BACK);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * действия при нажатии на кнопку назад в actionbar
     */
    public void onBackClick(String sender) {
        // With no session, both back and up open LoadingActivity instead of leaving the screen.
        if (!TextUtils.isEmpty(getApplicationContext().getHttpData().getSessionId()) &&
                !TextUtils.isEmpty(getApplicationContext().getHttpData().getAdvertisingId())) {
            getWebHelper()
                    .setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.CLICK_BACK, sender, Constants.ID);

            if (parentActivityClass != null) {
                Intent upIntent = null;
                // Below API 16, an explicit intent to parentActivityClass is used. From API 16 on,
                // NavUtils supplies the parent declared in the manifest.
                if (Build.VERSION.SDK_INT < 16) {
                    upIntent = new Intent(this, parentActivityClass);
                } else {
                    upIntent = NavUtils.getParentActivityIntent(this);
                }
                // If the parent is not in the current task, a fresh stack with its parents is
                // started. Otherwise the activity navigates up to the existing parent.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
            } else {
                finish();
            }
        } else {
            startActivity(LoadingActivity.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for GCM receive broadcasts while the activity is started.
        IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        receiver = new GcmReceiver(this);
        registerReceiver(receiver, filter);

        context = this;
        // A new progress dialog is made on each start, since onPause discards the old one.
        progress = new Progress(context);

        if (getClass() != LoadingActivity.class
                && !TextUtils.isEmpty(getApplicationContext().getHttpData().getSessionId()) &&
                !TextUtils.isEmpty(getApplicationContext().getHttpData().getAdvertisingId())) {
            HashMap<Integer, PartnerBase> activePartners = new HashMap<>();
            // Debuggable builds expose every partner. Release builds keep only the ids present in
            // the server's array and write the server's mode onto each kept partner object. For
            // example, a server map {1→0, 2→1, 99→0} keeps partners 1 and 2 with modes 0 and 1,
            // and ignores 99.
            if (Utilits.isDebuggable(this)) {
                activePartners = partners;
            } else {
                for (Map.Entry<Integer, Integer> activeParnersIds : getApplicationContext().getHttpData().getPartnersArray().entrySet()) {
                    Integer id = activeParnersIds.getKey();
                    Integer mode = activeParnersIds.getValue();
                    if (partners.containsKey(id)) {
                        PartnerBase partner = partners.get(id);
                        partner.mode = mode;
                        activePartners.put(id, partner);
                    }
                }
            }
            // The dialog gets the filtered map. With no session, it is never created.
            choosePartnerDialog = new ChoosePartnerDialog(context, activePartners);
        }
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * отображаем диалог с партнерами, если подключен один, происхоит показ его контента
     */
    public static void showPartnersDialog(Context activity, String sender) {
        ((BaseActivity) activity).getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.SHOW_CONTENT,
                sender, Constants.ID);

        // The casts require activity to be a BaseActivity.
        HashMap<Integer, Integer> partnersId = ((BaseActivity) activity).getApplicationContext().getHttpData().getPartnersArray();

        // With exactly one server id, that partner's content opens directly, and nothing happens
        // if no local partner has that id. Zero or several ids show the chooser, which relies on
        // onStart having created it.
        if (partnersId.size() == 1) {
            PartnerBase partner = ((BaseActivity) activity).partners.get(partnersId.keySet().toArray()[0]);

            if (partner != null) {
                partner.showContent();
            }

        } else {
            ((BaseActivity) activity).choosePartnerDialog.show();
        }
    }

    /**
     * Relies on onStart having built the dialog.
     */
    public void dismissPartnersDialog() {
        choosePartnerDialog.dismiss();
    }
}
