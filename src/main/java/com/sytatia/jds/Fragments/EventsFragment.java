/*
 * Shows a paged list of events in a ListView, fetching them from the web service ten at a time
 * with Volley and displaying them through VisionAdapter. Becoming visible loads the first page
 * from offset 0, which clears rowItems and installs a fresh adapter. Scrolling to the end then
 * loads further pages, which are appended to the same list and adapter. isLoading gates the scroll
 * trigger so that one load runs at a time, and current_page carries the offset. onCreate first
 * applies the language saved in preferences to the activity's resources.
 */
package com.sytatia.jds.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytatia.jds.Adapter.VisionAdapter;
import com.sytatia.jds.Api.PostApi;
import com.sytatia.jds.App.App;
import com.sytatia.jds.Model.NewsModel;
import com.sytatia.jds.R;
import com.sytatia.jds.Utils.Constants;
import com.sytatia.jds.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment {

    List<NewsModel> rowItems;
    ListView mylistview;
    VisionAdapter adapter;
    String[] itemText, itemUrl;
    /**
     * This holds the start offset, not a page number. It grows by 10 per fetch: 0, 10, 20 and so
     * on. A first page sets it back to that page's start.
     */
    int current_page = 0;
    View footerView;
    /**
     * Starts true so scrolling cannot request more pages until a first page has arrived. It turns
     * false only after a response with code 200 is handled.
     */
    boolean isLoading = true;

    public EventsFragment() {
        // Required empty public constructor
    }

    /**
     * Each time the page becomes visible it fetches offset 0, replacing whatever was loaded. The
     * response handler uses rowItems and mylistview, which onCreateView sets.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Refresh your fragment here
            webserviceToGetNewsFeeds(0, 10);
        }

        super.setUserVisibleHint(isVisibleToUser);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        String languageToLoad  = "";
        Locale locale;

        // A stored "0" selects English, and any other stored value selects "kn". With no stored
        // value, "0" is saved and English is used.
        if (PrefUtils.getDefaults("prefLanguage",
                getActivity())!=null) {

            if (PrefUtils.getDefaults("prefLanguage",
                    getActivity()).equals("0")) {
                languageToLoad = "en";
                locale = new Locale(languageToLoad);
            } else {
                languageToLoad = "kn";
                locale = new Locale(languageToLoad);
            }
        }
        else
        {
            PrefUtils.setDefaults("prefLanguage","0",getActivity());
            languageToLoad = "en";
            locale = new Locale(languageToLoad);
        }

        // The locale is applied before super.onCreate so resources loaded afterwards use it.
        // Locale.setDefault also changes the default for the whole process.
        Locale.setDefault(locale);
        System.out.println("My current language: " + Locale.getDefault());

        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config,
                getActivity().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_four, container, false);

        // A fresh list is made each time the view is created, so rows from an earlier view are
        // dropped.
        rowItems = new ArrayList<>();
        mylistview = view.findViewById(R.id.eventListView);

        LayoutInflater activityInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = activityInflater.inflate(R.layout.circular_custom_loading,null,false);

        // The footer is added before any adapter is set. It is removed only when a fetch returns
        // an empty page.
        mylistview.addFooterView(footerView);

        mylistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Scroll events that arrive before the first page has set an adapter are ignored.
                if(mylistview.getAdapter()!=null && mylistview.getAdapter().getCount()!=0)
                {
                    // totalItemCount includes the footer. Example: 10 rows plus the footer give
                    // 11. With firstVisibleItem 5 and visibleItemCount 6, visibleEnd is 11, so if
                    // no load is running, current_page goes from 0 to 10 and offset 10 is
                    // requested.
                    int visibleEnd = firstVisibleItem + visibleItemCount;
                    if (visibleEnd >= totalItemCount && !isLoading) {
                        // Set before the request so that further scroll events during the fetch do
                        // not start duplicate loads.
                        isLoading = true;
                        current_page = current_page + 10;
                        webserviceToGetMoreNewsFeeds(current_page, 10);
                    }
                }

            }
        });


        return view;
    }
    /**
     * Loads a page and replaces the list with it. On code 200 the rows are cleared and
     * current_page is reset to start. Other codes, network errors and JSON errors leave the rows,
     * the adapter and isLoading unchanged.
     */
    public void webserviceToGetNewsFeeds(int start, int count) {

        String URL = Constants.webServiceUrl + "/getEvents?start=" + start + "&count=" + count;

        PostApi api = new PostApi(Request.Method.POST,
                URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            int code = jsonObject.getInt("code");

                            if (code == 200) {
                                rowItems.clear();
                                current_page = start;

                                JSONArray response = jsonObject.getJSONArray("resp");
                                if (response.length() > 0) {
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject respDetails = response.getJSONObject(i);
                                        // Each image URL is a fixed media base address followed by
                                        // the item's imageURL field.
                                        String imageUrl =  "http://media.example:8080/data/" + respDetails.getString("imageURL");
                                        String id = respDetails.getString("id");
                                        String title = respDetails.getString("eventName");
                                        String content = respDetails.getString("eventDescription");
                                        // Events carry no location or time, so VisionAdapter hides
                                        // those views.
                                        String location = "";
                                        String time = "";

                                        // Titles "memes" and "media" are skipped in any case, so a
                                        // page can add fewer than count rows. i is the index in
                                        // the response, not in rowItems.
                                        if(!(title.equalsIgnoreCase("memes") || title.equalsIgnoreCase("media"))) {
                                            NewsModel item = new NewsModel(i, imageUrl, id, title, content, location, time);
                                            rowItems.add(item);
                                        }


                                    }
                                } else {
                                    // An empty page removes the footer, but the code below still
                                    // installs an empty adapter and clears isLoading.
                                    mylistview.removeFooterView(footerView);
                                }

                                int currentPosition = mylistview.getFirstVisiblePosition();
                                // A new adapter is made on every first-page response. This is also
                                // the adapter webserviceToGetMoreNewsFeeds notifies, and that
                                // method can only run after this line, because isLoading first
                                // turns false just below.
                                adapter = new VisionAdapter(getActivity(), rowItems);
                                mylistview.setAdapter(adapter);
                                // Setting a new adapter resets the scroll, so the list is
                                // reselected at the previous first visible row.
                                mylistview.setSelectionFromTop(currentPosition, 0);

                                isLoading = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

        // Volley runs the request in the background and delivers the response later, so this
        // method returns at once.
        App.getVolleyQueue().add(api);
    }

    /**
     * Appends a page to rowItems and refreshes the existing adapter. current_page is not changed
     * here, because the scroll listener advances it before calling. As with the first page, only
     * code 200 clears isLoading.
     */
    public void webserviceToGetMoreNewsFeeds(int start, int count) {

        String URL = Constants.webServiceUrl + "/getEvents?start=" + start + "&count=" + count;

        PostApi api = new PostApi(Request.Method.POST,
                URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            int code = jsonObject.getInt("code");

                            if (code == 200) {
                                JSONArray response = jsonObject.getJSONArray("resp");
                                if (response.length() > 0) {
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject respDetails = response.getJSONObject(i);
                                        String imageUrl =  "http://media.example:8080/data/" + respDetails.getString("imageURL");
                                        String id = respDetails.getString("id");
                                        String title = respDetails.getString("eventName");
                                        String content = respDetails.getString("eventDescription");
                                        String location = "";
                                        String time = "";

                                        // Uses the same title filter as the first page, so a page
                                        // can add fewer rows than requested.
                                        if(!(title.equalsIgnoreCase("memes") || title.equalsIgnoreCase("media"))) {
                                            NewsModel item = new NewsModel(i, imageUrl, id, title, content, location, time);
                                            rowItems.add(item);
                                        }
                                    }
                                } else {
                                    // An empty page removes the footer, and the rows already shown
                                    // stay.
                                    mylistview.removeFooterView(footerView);
                                }

                                // rowItems is the same list the adapter holds, so notifying the
                                // adapter is enough to show the appended rows.
                                adapter.notifyDataSetChanged();

                                isLoading = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

        App.getVolleyQueue().add(api);
    }

}
