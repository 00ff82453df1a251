/*
 * Shows one forum post and its answers. The question's text, author and time come straight from
 * the launching Intent's extras, and Glide loads its image from the questionUrl extra. The answers
 * are fetched from the web service's getForumDetails endpoint using the postId extra. onCreate
 * fills the header and finds the list before it queues the request, because the Volley reply later
 * sets the list's adapter. The reply's resp array becomes ForumListDetailsModel rows in rowItems,
 * which a new ForumListDetailsAdapter then shows.
 */
package com.sytatia.jds.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.sytatia.jds.Adapter.ForumListDetailsAdapter;
import com.sytatia.jds.Api.PostApi;
import com.sytatia.jds.App.App;
import com.sytatia.jds.Model.ForumListDetailsModel;
import com.sytatia.jds.R;
import com.sytatia.jds.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A forum post's details, opened by a row's reply: the question from the extras above all of its
 * answers from getForumDetails.
 */
public class ForumDetails extends Activity {

    /**
     * Answer rows of the latest reply; they are cleared before each refill, so a second reply
     * replaces the rows instead of adding to them.
     */
    List<ForumListDetailsModel> rowItems = new ArrayList<>();
    ListView mylistview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_details);

        // getStringExtra gives null for any extra the caller did not put.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.question)).setText(intent.getStringExtra("question"));
        ((TextView) findViewById(R.id.questionName)).setText(intent.getStringExtra("questionName"));
        ((TextView) findViewById(R.id.questionTime)).setText(intent.getStringExtra("questionTime"));
        Glide.with(this).load(intent.getStringExtra("questionUrl"))
                .into((ImageView) findViewById(R.id.questionUrl));
        // Must be assigned before the request is queued, because the reply listener sets its
        // adapter.
        mylistview = findViewById(R.id.forumDetailsListView);

        webserviceToGetForumDetails(intent.getStringExtra("postId"));
    }

    public void webserviceToGetForumDetails(String postId) {

        // The postId goes into the query string as given, so postId 7 gives the base URL followed
        // by /getForumDetails?postId=7.
        String URL = Constants.webServiceUrl + "/getForumDetails?postId=" + postId;

        // POST with a null JSON body, so the query string is the only thing this request sends.
        PostApi api = new PostApi(Request.Method.POST,
                URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            // getInt throws JSONException when code is absent; the catch below
                            // then leaves the screen unchanged.
                            int code = jsonObject.getInt("code");

                            // Any other code, such as the 400 the server sends for a postId it
                            // does not know, keeps whatever the list already shows.
                            if (code == 200) {
                                rowItems.clear();

                                JSONArray response = jsonObject.getJSONArray("resp");
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject respDetails = response.getJSONObject(i);
                                    // All five keys must be present; a missing one throws, ends
                                    // the loop with rowItems partly filled, and skips setting an
                                    // adapter.
                                    rowItems.add(new ForumListDetailsModel(respDetails.getString("answer"),
                                            respDetails.getString("answerName"), respDetails.getString("answerLocation"),
                                            respDetails.getString("answerTime"), respDetails.getString("imageUrl")));
                                }

                                // Each successful reply sets a new adapter over rowItems instead
                                // of notifying an existing one.
                                mylistview.setAdapter(new ForumListDetailsAdapter(ForumDetails.this, rowItems));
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

        // Volley delivers the listeners on the main thread, which is why they may touch views
        // directly.
        App.getVolleyQueue().add(api);
    }
}
