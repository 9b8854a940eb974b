package ru.belvanor.wot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.tapjoy.Tapjoy;

import org.json.JSONException;
import org.json.JSONObject;

import ru.PrideRio.MobileUtils;
import ru.PrideRio.ProfileNotify;
import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.dialogs.BaseDialog;
import ru.belvanor.wot.fragment.PagerAdapter;
import ru.belvanor.wot.gcm.RegistrationIntentService;
import ru.belvanor.wot.http.HttpData;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.IResponse;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.TJConst;

/**
 * Start screen. It shows the welcome pages while it gets the advertising id, builds the device
 * profile and logs in; then MainActivity opens. After an error a tap on a page starts over.
 */
public class LoadingActivity extends BaseActivity {
    private static final String TAG = "LoadingActivity";

    /**
     * Set when the start failed, so a tap on a welcome page retries it.
     */
    public static boolean IS_ERROR = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), this));

        MobileUtils.fetchAdvertisingID(this, new IResponse() {
            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialogErrorGooglePlayServises(LoadingActivity.this);
                    }
                });
            }

            @Override
            public void onSuccess(String advertisingId) {
                getApplicationContext().getHttpData().setAdvertisingId(MobileUtils.MD5(advertisingId));
                doProfileAsync(LoadingActivity.this, new ProfileNotify() {
                    @Override
                    public void complete() {
                        tryLogin(LoadingActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Without an advertising id the app can't log in: the user is told, and a tap on a page
     * retries.
     */
    public static void showDialogErrorGooglePlayServises(Context context) {
        IS_ERROR = true;
        BaseDialog dialog = new BaseDialog(context, context.getString(R.string.title_dialog_waring),
                context.getString(R.string.error_play_services), null, "", null, "",
                ActionConstant.DIALOG_ERROR_PLAY_SERVICES);
        dialog.showDialogWithMessage();
    }

    /**
     * Builds the device fingerprint off the main thread, then calls complete() on that thread.
     */
    public static void doProfileAsync(final BaseActivity activity, final ProfileNotify profileNotify) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.getApplicationContext().getHttpData()
                        .setDeviceFingerprint(MobileUtils.getDeviceFingerprint(activity));
                profileNotify.complete();
            }
        }).start();
    }

    /**
     * Logs in with the advertising id. The answer fills HttpData; then Tapjoy is connected, push
     * registration starts and MainActivity replaces this screen.
     */
    public static void tryLogin(Context context) {
        final BaseActivity activity = (BaseActivity) context;
        final HttpData httpData = activity.getApplicationContext().getHttpData();
        activity.getWebHelper().setHttpResponse(new HttpResponse() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(final String errorMessage) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IS_ERROR = true;
                        activity.showToast(errorMessage);
                    }
                });
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    httpData.setLoginAnswer(new JSONObject(responseString));
                } catch (JSONException e) {
                    Log.d(TAG, "bad login answer", e);
                    onError(activity.getString(R.string.error));
                    return;
                }
                Tapjoy.connect(activity.getApplicationContext(), TJConst.TJ_SDK_KEY);
                activity.startService(new Intent(activity, RegistrationIntentService.class));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivityAndFinish(MainActivity.class);
                    }
                });
            }

            @Override
            public void onConnectionError(String errorMessage, String requestString) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IS_ERROR = true;
                        activity.showToast(R.string.no_connect_message);
                    }
                });
            }
        }).login(httpData.getAdvertisingId(), httpData.getDeviceFingerprint());
    }
}
