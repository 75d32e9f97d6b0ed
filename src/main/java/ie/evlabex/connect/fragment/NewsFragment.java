package ie.evlabex.connect.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import ie.evlabex.connect.adapter.NewsAdapter;
import ie.evlabex.connect.model.News;
import ie.evlabex.connect.utility.api.NewsRequest;
import ie.evlabex.connect.utility.api.Request;

import java.util.ArrayList;

/**
 * Lists news for the content type and list style the host activity provides, and reloads it on
 * each swipe-to-refresh.
 */
public class NewsFragment extends SwipeRefreshListFragment {

    private NewsAdapter adapter;
    private NewsRequest newsRequest;

    private OnFragmentInteractionListener listener;

    private String type;

    /**
     * Store the news, use different content depending on list position.
     */
    private ArrayList<News> news = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NewsFragment.
     */
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();


        return fragment;
    }

    /**
     * Required empty public constructor.
     */
    public NewsFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new NewsAdapter(getActivity(), news);
        // This works only because onAttach runs before onCreate and has already set the listener.
        // The style is fixed when the fragment is created.
        adapter.listStyle = listener.listStyle();
        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here with a message naming that
        // activity, rather than failing later on first use.
        try {
            // Cast our activity as a OnFragmentInteractionListener to handle interactions.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adds swipe to refresh functionality.
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every swipe starts a fresh request using the type that onViewCreated last
                // stored.
                fetchData();
            }
        });

        // Set content type.
        type = listener.fragmentContentType(this);

        // Fetch data
        fetchData();

        // Show loading icon.
        getSwipeRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called directly, so the indicator is switched on once the
                // layout has been laid out.
                getSwipeRefreshLayout().setRefreshing(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is gone: stop loading into it. onViewCreated fetches again for a new view.
        if (newsRequest != null) {
            newsRequest.cancel();
            // Cleared so that onDetach does not cancel the same request a second time.
            newsRequest = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on clicks are ignored; see the check in onListItemClick.
        listener = null;
        if (newsRequest != null) {
            newsRequest.cancel();
            newsRequest = null;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // position indexes the latest response, which was added to the adapter in the same order.
        if (listener != null) {
            // Send the news item back to Activity
            listener.onFragmentInteraction(news.get(position));
        }
    }

    /**
     * Requests the news for the current content type and loads it into the list.
     */
    private void fetchData() {
        // The field keeps only the latest request, so onDestroyView and onDetach can cancel it.
        newsRequest = new NewsRequest();
        newsRequest.fetch(type, new Request.RequestHandler() {

            @Override
            public void complete(Object response) {
                // Hide the swipe to refresh.
                setRefreshing(false);

                // The response must be an ArrayList of News. The field is replaced so that item
                // clicks look up positions in this response.
                news = (ArrayList<News>)response;

                // Clear the adapter and load in new data.
                adapter.clear();
                adapter.addAll(news);

                // Fade the list in.
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                // Overrides the platform fade length. The same value delays the notify below, so
                // it runs after 500 ms.
                anim.setDuration(500);
                getListView().startAnimation(anim);

                // Created on the main thread, since complete is called from onPostExecute, so the
                // delayed notify also runs there.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, anim.getDuration());
            }

            @Override
            public void error() {
                setRefreshing(false);
                Toast.makeText(getActivity(), "Error retrieving data.", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Object item);
        String fragmentContentType(Fragment fragment);
        /**
         * Read once in onCreate to set how the adapter draws its rows.
         */
        NewsAdapter.ListStyle listStyle();
    }

}
