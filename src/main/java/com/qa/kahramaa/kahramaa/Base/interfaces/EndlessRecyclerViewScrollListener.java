package com.qa.kahramaa.kahramaa.Base.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number (2, 3, ...) once the last visible row is within
 * VISIBLE_THRESHOLD rows of the end of a non-empty list. After a call it stays quiet until the
 * list changes size or the user starts a new drag, so one scroll asks for one page, and a page
 * the screen declined (for example while a request was running) is asked for again on the next
 * drag. Whether a page is really fetched is up to onLoadMore.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean waiting = false;
    private boolean pending = false;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            waiting = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount != previousTotal) {
            waiting = false;
            if (pending) {
                currentPage++;
                pending = false;
            }
        }
        if (!waiting && totalItemCount > 0
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            previousTotal = totalItemCount;
            waiting = true;
            pending = true;
            onLoadMore(currentPage + 1);
        }
    }

    public abstract void onLoadMore(int page);
}
