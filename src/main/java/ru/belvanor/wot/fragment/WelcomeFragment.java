/*
 * Shows one welcome page, a title and an image, and turns a tap anywhere on the page into a retry
 * of the start-up login after an error. newInstance packs the title and drawable id into the
 * fragment arguments; onCreate reads them back and onCreateView puts them on screen. The tap path
 * runs only while the shared LoadingActivity.IS_ERROR flag is set. It fetches the advertising ID,
 * stores its MD5 hash in the app's HttpData, sends a reconnect event, loads the profile and then
 * tries to log in.
 */
package ru.belvanor.wot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.PrideRio.MobileUtils;
import ru.PrideRio.ProfileNotify;
import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.LoadingActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.http.HttpData;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Constants;
import ru.belvanor.wot.utils.IResponse;

public class WelcomeFragment extends Fragment {

    private static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    private static final String ARG_TITLE = "title";
    private static final String ARG_DRAWABLE = "drawable";

    final String TAG = "WelcomeFragment";

    private int pageNumber;
    private String title;
    private int drawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here, not in newInstance, lets the values come back when the
        // system recreates the fragment from its saved arguments.
        if (getArguments() != null && getArguments().size() != 0) {
            drawable = getArguments().getInt(ARG_DRAWABLE);
            title = getArguments().getString(ARG_TITLE);

        }
    }

    /**
     * Used by the pager. The title goes in as a CharSequence and is read back with getString,
     * which works because the value put is a String.
     */
    public static WelcomeFragment newInstance(String title, int image) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putInt(ARG_DRAWABLE, image);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only a page number under ARGUMENT_PAGE_NUMBER; onCreate reads only the title and
     * drawable keys.
     */
    public static WelcomeFragment newInstance(int page) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_PAGE_NUMBER, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        ImageView ivLogo = (ImageView) v.findViewById(R.id.img_logo);
        RelativeLayout rlConteiner = (RelativeLayout) v.findViewById(R.id.main);

        // title and drawable were filled in onCreate, which the framework runs before
        // onCreateView.
        tvTitle.setText(title);
        ivLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), drawable));

        rlConteiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the asynchronous work starts, so further taps do
                // nothing while a retry is under way. If the retry fails, later taps still do
                // nothing until IS_ERROR is set true again.
                if (LoadingActivity.IS_ERROR){
                    LoadingActivity.IS_ERROR=false;
                    MobileUtils.fetchAdvertisingID(getContext(), new IResponse() {
                        @Override
                        public void onError() {
                            // runOnUiThread puts the error dialog on the main thread whatever
                            // thread delivers this callback.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingActivity.showDialogErrorGooglePlayServises(getContext());
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String advertisingId) {
                            // getContext() is cast to BaseActivity, so the host activity must be
                            // one. The hashed ID is stored in the shared HttpData before the
                            // requests below go out.
                            HttpData httpData = ((BaseActivity) getContext()).getApplicationContext().getHttpData();
                            httpData.setAdvertisingId(MobileUtils.MD5(advertisingId));
                            // getClass() here is the anonymous IResponse class, so its name is
                            // what is sent as the event source. The profile load runs next, and
                            // tryLogin is called only from its complete callback. Any exception is
                            // only printed.
                            try {
                                ((BaseActivity) getContext()).getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.ERROR_AUTH_RECONNECT, getClass().getName(), Constants.ID);

                                LoadingActivity.doProfileAsync(((BaseActivity) getContext()), new ProfileNotify() {
                                    @Override
                                    public void complete() {
                                        LoadingActivity.tryLogin(getContext());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        return v;
    }


}
