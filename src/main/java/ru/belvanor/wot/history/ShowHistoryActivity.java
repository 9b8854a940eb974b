/*
 * Shows the payment history as a list that loads one page at a time from the server. onCreate
 * wires a LinearLayoutManager, the adapter over listDataHistory, and an endless scroll listener
 * whose constructor already requests page 0; later pages are requested as the user nears the end,
 * and pull-to-refresh clears the list and starts again from page 0. Each request goes through
 * loadDataFromOnePage: onStart shows the spinner and hides the empty placeholder, and onSuccess
 * parses the rows into HistoryInfo objects, appends them to the shared list and notifies the
 * adapter. Every outcome ends in stopRefresh, which releases the listener's loading flag so the
 * next page can be requested.
 */
package ru.belvanor.wot.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.MainActivity;
import ru.belvanor.wot.R;

/**
 * Показ истории начислений и выплат
 */

public class ShowHistoryActivity extends BaseActivity {
    /**
     * Holds the "data" array of the most recent response; only onSuccess reads it.
     */
    private JSONArray jsArrHistoryData;
    /**
     * Shared with the adapter by reference: appended to page by page and cleared on refresh.
     */
    private ArrayList<HistoryInfo> listDataHistory;
    private final Context context = this;
    private RecyclerView rvHistory;
    private HistoryRecyclerViewAdapter adapter;
    private LinearLayout llNoHistory;
    public SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        parentActivityClass = MainActivity.class;

        // initView returns the inflated history layout, and the views below are looked up through
        // it.
        View inflated = initView(R.layout.activity_history);
        rvHistory = (RecyclerView) inflated.findViewById(R.id.rv_history);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvHistory.setLayoutManager(linearLayoutManager);

        llNoHistory = (LinearLayout) inflated.findViewById(R.id.ll_no_history);

        listDataHistory = new ArrayList<HistoryInfo>();
        // The adapter receives the same list instance, so appending here and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new HistoryRecyclerViewAdapter((Activity) context, listDataHistory);
        // Must be found before the scroll listener is built, because its constructor receives this
        // layout and immediately starts a load whose onStart posts to it.
        swipeRefreshLayout = (SwipeRefreshLayout) inflated.findViewById(R.id.swipe_container_history);
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        // The constructor calls init, which calls onLoadMore(0, 0), so page 0 is requested here,
        // before the adapter is attached. Scrolling then requests pages 1, 2 and so on.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager, swipeRefreshLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadDataFromOnePage(page);
            }
        };
        // Adds the scroll listener to RecyclerView
        rvHistory.addOnScrollListener(scrollListener);

        rvHistory.setAdapter(adapter);
        // Pull-to-refresh reloads from the first page through adapterRefresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapterRefresh();
            }
        });
    }

    /**
     * Clears the list before reInit requests page 0 again, so the empty check in onSuccess sees
     * only the new results. reInit also sets moreDataExist back to true. A new adapter over the
     * same list is then attached.
     */
    public void adapterRefresh() {
        listDataHistory.clear();
        scrollListener.reInit();
        adapter = new HistoryRecyclerViewAdapter((Activity) context, listDataHistory);
        rvHistory.setAdapter(adapter);
    }

    /**
     * Called on success, on error and on connection error. Releasing the listener's loading flag
     * is what lets scrolling request the next page. Posted to the view like the start in onStart,
     * so an answer that comes before the first layout cannot stop the spinner before it starts.
     */
    private void stopRefresh() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                scrollListener.setLoadingFalse();
            }
        });
    }

    /**
     * page comes from the scroll listener and starts at 0. The HttpResponse is installed on the
     * web helper before getHistory(page) sends the request.
     */
    private void loadDataFromOnePage(final int page) {
        getWebHelper().setHttpResponse(new HttpResponse() {
            @Override
            public void onStart() {
                // Posted to the view like the stop in stopRefresh, so the spinner starts only once
                // the view can run posted work.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });

                // Wrapped in runOnUiThread so the view change happens on the UI thread whichever
                // thread calls onStart.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llNoHistory.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsObj = new JSONObject(response);
                    // A value of 0 for "e" means more pages may follow. Any other value blocks
                    // further scroll loads until reInit sets the flag back.
                    scrollListener.moreDataExist = jsObj.getInt("e") == 0;
                    // A missing "data" key throws JSONException, which the outer catch turns into
                    // stopRefresh.
                    jsArrHistoryData = jsObj.getJSONArray("data");

                    // An empty page shows the placeholder when no rows are listed yet; onStart
                    // hides it again on the next request.
                    if (jsArrHistoryData.length() == 0 && listDataHistory.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llNoHistory.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    // The length is cached in k; each element becomes one HistoryInfo appended
                    // after the rows of earlier pages.
                    for (int i = 0, k = jsArrHistoryData.length(); i < k; i++) {

                        // Each element is read as a string and parsed again, so it may be a JSON
                        // object or a string that holds one.
                        JSONObject jsObjItem = new JSONObject(jsArrHistoryData.getString(i));
                        HistoryInfo historyInfo = null;

                        // Type 0 is a date header; only its date is read and every other field is
                        // blank or 0.
                        int type = jsObjItem.getInt("type");
                        if(type == HistoryInfo.TYPE_DATE) {
                            String date = jsObjItem.getString("date");

                            historyInfo = new HistoryInfo(type, 0, "", 0, "", date, "", "", "", "", "", 0);
                        } else {

                            // id, sum, name and action are required. A missing one throws, skips
                            // the rest of the page and reaches the outer catch.
                            int id = jsObjItem.getInt("id");
                            String sum = jsObjItem.getString("sum");
                            String name = jsObjItem.getString("name");
                            int action = jsObjItem.getInt("action");
                            // The optional fields rely on org.json getString or getInt throwing
                            // JSONException for an absent key, so the default empty string or 0 is
                            // kept.
                            String extraInfo ="";
                            try{
                                extraInfo = jsObjItem.getString("extra");
                            } catch (JSONException e){

                            }
                            String status ="";
                            try{
                                status = jsObjItem.getString("status");
                            } catch (JSONException e){

                            }

                            String icon ="";
                            try{
                                icon = jsObjItem.getString("icon");
                            } catch (JSONException e){

                            }

                            //Для показа подробностей payouter
                            String detailsOut ="";
                            try {
                                detailsOut = jsObjItem.getString("detailsOut");
                            } catch (JSONException e) {

                            }
                            String providerPrefix ="";
                            try{
                                providerPrefix = jsObjItem.getString("providerPrefix");
                            } catch (JSONException e){

                            }
                            int providerID = 0;
                            try{
                                providerID = jsObjItem.getInt("providerID");
                            } catch (JSONException e){

                            }

                            // Payment rows get an empty date. The constructor may remap an action
                            // of 3 using the raw type.
                            historyInfo = new HistoryInfo(type, id, name, action, sum, "", status, extraInfo, icon, detailsOut, providerPrefix,
                                    providerID);
                        }

                        // Rows parsed before a later element fails stay in the list, because the
                        // catch does not remove them.
                        listDataHistory.add(historyInfo);
                    }
                    // Notifying and stopping in one UI-thread runnable releases the loading flag
                    // only after the adapter knows about the new rows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            adapter.notifyDataSetChanged();

                            stopRefresh();
                        }
                    });
                } catch (JSONException e) {
                    // On a parse failure the spinner still stops and the loading flag is released.
                    // moreDataExist keeps whatever value was set before the failure.
                    e.printStackTrace();
                    stopRefresh();
                }
            }

            @Override
            public void onError(String errorMassege) {
                // Server errors only end the spinner and release the loading flag; no message is
                // shown.
                stopRefresh();
            }

            @Override
            public void onConnectionError(String errorMessage, String url) {
                // A connection failure also releases the loading flag, then shows the
                // no-connection toast on the UI thread.
                stopRefresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.no_connect_message);
                    }
                });
            }
        }).getHistory(page);
    }
}
