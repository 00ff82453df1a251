/*
 * Checks the forum page and the ForumDetails activity against the local web service and the rows
 * of stubs/forum_posts.tsv and stubs/forum_answers.tsv. Column 0 of both files is the postId that
 * links answers to posts. The answer that comes later in the file is taken as the latest. One test
 * checks the extras that a row's reply button sends; another starts ForumDetails with those same
 * extras built by hand.
 */
package com.sytatia.jds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sytatia.jds.Activity.ForumDetails;
import com.sytatia.jds.Activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends StandInTest {

    /**
     * Extra names in the post file's column order, so EXTRAS[i] carries post[i].
     */
    static final String[] EXTRAS = {"postId", "question", "questionName", "questionTime", "questionUrl"};
    static final int[] QUESTION_VIEWS = {R.id.question, R.id.questionName, R.id.questionTime};
    /**
     * In the order of the answer file's columns after the postId.
     */
    static final int[] ANSWER_VIEWS = {R.id.answer, R.id.answerName, R.id.answerLocation, R.id.answerTime};

    MainActivity activity;
    ListView list;

    void startOnTheForumPage() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        list = activity.findViewById(R.id.forumListView);
        // An adapter is set only after a code 200 reply, so its presence marks the list as loaded.
        waitFor(() -> list.getAdapter() != null);
    }

    /** The views of ids show the fields after the first (the postId). */
    static void assertTexts(View view, int[] ids, String[] fields) {
        for (int i = 0; i < ids.length; i++) {
            // fields[1 + i] skips column 0, the postId, which no view shows.
            assertEquals(fields[1 + i], text(view, ids[i]));
        }
    }

    @Test
    public void forumPageShowsEachPostWithItsLatestAnswer() throws Exception {
        startOnTheForumPage();
        List<String[]> posts = rows("forum_posts.tsv"), answers = rows("forum_answers.tsv");
        assertEquals(posts.size(), list.getCount());
        for (int p = 0; p < posts.size(); p++) {
            // Each row is built fresh with no convertView, so it reflects only its own post.
            View row = list.getAdapter().getView(p, null, list);
            assertTexts(row, QUESTION_VIEWS, posts.get(p));
            String[] latest = null;
            // The loop keeps the last match, so the answer nearest the end of the file counts as
            // the latest.
            for (String[] answer : answers) {
                if (answer[0].equals(posts.get(p)[0])) latest = answer;
            }
            if (latest != null) assertTexts(row, ANSWER_VIEWS, latest);
            for (int id : new int[]{R.id.answerName, R.id.answerLocation, R.id.answerTime}) {
                // With no answer, the name, location and time views must be hidden; with one, they
                // must be visible.
                assertEquals(latest == null ? View.GONE : View.VISIBLE, row.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void replyOpensTheDetailsOfThatPost() throws Exception {
        startOnTheForumPage();
        // The first child is row 0, which matches the file's first post.
        list.getChildAt(0).findViewById(R.id.reply).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumDetails.class.getName(), started.getComponent().getClassName());
        String[] post = rows("forum_posts.tsv").get(0);
        for (int i = 0; i < EXTRAS.length; i++) assertEquals(post[i], started.getStringExtra(EXTRAS[i]));
    }

    @Test
    public void detailsShowTheQuestionAndAllItsAnswers() throws Exception {
        String[] post = rows("forum_posts.tsv").get(0);
        Intent intent = new Intent();
        for (int i = 0; i < EXTRAS.length; i++) intent.putExtra(EXTRAS[i], post[i]);
        // setup() runs onCreate, which fills the question views and starts the answers request.
        ForumDetails details = Robolectric.buildActivity(ForumDetails.class, intent).setup().get();
        ListView answers = details.findViewById(R.id.forumDetailsListView);
        waitFor(() -> answers.getAdapter() != null);

        assertTexts(details.getWindow().getDecorView(), QUESTION_VIEWS, post);
        int shown = 0;
        for (String[] answer : rows("forum_answers.tsv")) {
            // shown counts the matching answers; each one is compared with the adapter row at that
            // index, so the rows must follow the file's order.
            if (answer[0].equals(post[0])) assertTexts(answers.getAdapter().getView(shown++, null, answers), ANSWER_VIEWS, answer);
        }
        // The list must hold no rows beyond this post's answers.
        assertEquals(shown, answers.getCount());
    }
}
