package ru.belvanor.wot.history;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import ru.belvanor.wot.utils.Log;

/**
 * Pages a RecyclerView: it requests the next page when the user nears the end of the list and no
 * earlier request is still in flight.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "EndlessRecyclerViewScrollListener";

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = false;
    // Sets the starting page index
    private int startingPageIndex = 0;
    public boolean moreDataExist = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager mLayoutManager;

    /**
     * init() calls onLoadMore(0, 0) from here, so a subclass gets its first load before this
     * constructor returns.
     */
    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout) {
        this.mLayoutManager = layoutManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
        init();
    }
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = view.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        // Example: 20 items, 8 visible and first visible position 7 gives 12 <= 12, so page
        // currentPage + 1 is requested. No further request is made until setLoadingFalse().
        if (!loading && moreDataExist && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
            Log.d(TAG, "scrolled, currentPage = "+currentPage);
        }

        if(mLayoutManager.getChildAt(0) != null) {
            boolean enable = firstVisibleItem == mLayoutManager.getChildAt(0).getTop();
            swipeRefreshLayout.setEnabled(enable);
        }

    }

    // Call this method whenever performing new searches
    public void reInit() {
        currentPage = 0;
        moreDataExist = true;
        Log.d(TAG, "reInit");
        init();
    }

    private void init() {
        loading = true;
        onLoadMore(currentPage, 0);
        Log.d(TAG, "init");
    }

    /**
     * Установить флаг что загрузка закончена - после нее можно грузить следующую часть
     */
    public void setLoadingFalse() {
        // Must be called after every load ends, or scrolling never requests another page.
        Log.d(TAG, "setLoadingFalse");
        loading = false;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

}
