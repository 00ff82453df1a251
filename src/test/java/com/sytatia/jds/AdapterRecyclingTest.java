/*
 * Checks that VisionAdapter and ForumListAdapter set each field's visibility again when a row view
 * is reused. A row first built for an item with blank fields must show its fields once it is bound
 * to a full item. Both halves call getView with null, then call getView again with the returned
 * row as convertView.
 */
package com.sytatia.jds;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytatia.jds.Adapter.ForumListAdapter;
import com.sytatia.jds.Adapter.VisionAdapter;
import com.sytatia.jds.Model.ForumListModel;
import com.sytatia.jds.Model.NewsModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterRecyclingTest {

    /**
     * Checks a TextView's visibility and, unless text is null, its text; hidden views pass null to
     * skip the text check.
     */
    static void assertShown(View row, int id, int visibility, String text) {
        TextView view = row.findViewById(id);
        assertEquals(visibility, view.getVisibility());
        if (text != null) assertEquals(text, view.getText().toString());
    }

    @Test
    public void rowRecycledFromBlankToFilledShowsItsFieldsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The first event's title is a single space, and the test expects it hidden just like the
        // empty fields.
        VisionAdapter vision = new VisionAdapter(context, Arrays.asList(
                new NewsModel(0, "", "1", " ", "", "", ""),
                new NewsModel(1, "", "2", "Title", "Content", "Location", "Time")));
        int[] visionIds = {R.id.secondItemTitle, R.id.secondItemContent, R.id.secondItemLocation, R.id.secondItemTime};
        // A null convertView makes the adapter inflate a new row.
        View row = vision.getView(0, null, null);
        for (int id : visionIds) assertShown(row, id, View.GONE, null);
        // Passing the previous row as convertView makes the adapter reuse it, which is the case
        // under test.
        row = vision.getView(1, row, null);
        String[] texts = {"Title", "Content", "Location", "Time"};
        for (int i = 0; i < 4; i++) assertShown(row, visionIds[i], View.VISIBLE, texts[i]);

        // The first post has all five answer fields blank; the second has a full answer.
        ForumListAdapter forum = new ForumListAdapter(context, Arrays.asList(
                new ForumListModel("1", "Q", "N", "T", "", "", "", "", "", ""),
                new ForumListModel("2", "Q", "N", "T", "", "A", "Name", "Place", "Time", "")));
        int[] forumIds = {R.id.answerName, R.id.answerLocation, R.id.answerTime};
        row = forum.getView(0, null, null);
        for (int id : forumIds) assertShown(row, id, View.GONE, null);
        row = forum.getView(1, row, null);
        texts = new String[]{"Name", "Place", "Time"};
        for (int i = 0; i < 3; i++) assertShown(row, forumIds[i], View.VISIBLE, texts[i]);
    }
}
