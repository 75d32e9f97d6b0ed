/*
 * Replaces ListFragment's default view with a SwipeRefreshLayout inflated from fragment_list. It
 * keeps that layout so callers can attach a refresh listener and switch the spinner on or off.
 */
package ie.evlabex.connect.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ie.evlabex.connect.R;

/**
 * A list fragment whose list can be pulled down to refresh.
 */
public class SwipeRefreshListFragment extends ListFragment {

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_list, container, false);
        // ListFragment looks up its list inside this returned view by the id android.R.id.list.
        return swipeRefreshLayout;
    }

    /**
     * The field is set only in onCreateView, so this and setRefreshing throw NullPointerException
     * if called earlier.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
