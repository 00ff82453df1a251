/*
 * Lists the forum's posts, each row pairing a question with its latest answer, fetched from the
 * web service's getForumList endpoint. A fetch starts each time the pager reports the fragment
 * visible through setUserVisibleHint, not in onCreateView, so going back to the tab reloads the
 * list. onCreateView creates rowItems and finds the ListView. The Volley reply later clears
 * rowItems, refills it from the resp array as ForumListModel rows and sets a new ForumListAdapter
 * on the list.
 */
package com.sytatia.jds.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytatia.jds.Adapter.ForumListAdapter;
import com.sytatia.jds.Api.PostApi;
import com.sytatia.jds.App.App;
import com.sytatia.jds.Model.ForumListModel;
import com.sytatia.jds.R;
import com.sytatia.jds.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the forum's posts from getForumList, each with its latest answer.
 */
public class ForumFragment extends Fragment {

    /**
     * Created in onCreateView, so this stays null until the view exists; the reply listener clears
     * and fills it.
     */
    List<ForumListModel> rowItems;
    ListView mylistview;

    public ForumFragment() {
        // Required empty public constructor
    }

    /**
     * The fetch is queued before the hint reaches the superclass; a false hint only passes
     * through.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible, the posts are fetched again.
        if (isVisibleToUser) {
            webserviceToGetForumList();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, container, false);

        // A new list each time the view is created; mylistview is looked up again for the same
        // reason.
        rowItems = new ArrayList<>();
        mylistview = view.findViewById(R.id.forumListView);

        return view;
    }

    public void webserviceToGetForumList() {

        // There are no parameters: the whole list arrives in one reply.
        String URL = Constants.webServiceUrl + "/getForumList";

        PostApi api = new PostApi(Request.Method.POST,
                URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            // A reply without a code key throws here and is only logged, so the
                            // list stays as it was.
                            int code = jsonObject.getInt("code");

                            // Only code 200 replaces the rows; any other code keeps what is shown.
                            if (code == 200) {
                                rowItems.clear();

                                JSONArray response = jsonObject.getJSONArray("resp");
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject respDetails = response.getJSONObject(i);
                                    // Ten string fields per post. A post with no answer arrives
                                    // with its five answer fields as empty strings. A missing key
                                    // throws, ending the loop early with no adapter set.
                                    rowItems.add(new ForumListModel(respDetails.getString("postId"),
                                            respDetails.getString("question"), respDetails.getString("questionName"),
                                            respDetails.getString("questionTime"), respDetails.getString("questionUrl"),
                                            respDetails.getString("answer"), respDetails.getString("answerName"),
                                            respDetails.getString("answerLocation"), respDetails.getString("answerTime"),
                                            respDetails.getString("imageUrl")));
                                }

                                // Builds the adapter with the hosting activity from getActivity();
                                // a new one is set on each successful reply.
                                mylistview.setAdapter(new ForumListAdapter(getActivity(), rowItems));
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
