/*
 * Drives MainActivity's events page against the web service started by StandInTest, checking
 * paging, handling of a failed reply, the language preference and sharing. Tests build the
 * activity, wait until the first page has arrived, and compare the list with rows of
 * stubs/events.tsv. Rows titled memes or media are expected not to show. Selecting the last
 * position, the footer, loads the next page, and a page with no events removes the footer.
 */
package com.sytatia.jds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sytatia.jds.Activity.MainActivity;
import com.sytatia.jds.App.App;
import com.sytatia.jds.Fragments.EventsFragment;
import com.sytatia.jds.Model.NewsModel;
import com.sytatia.jds.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends StandInTest {

    MainActivity activity;
    ListView list;

    /**
     * setup() attaches the pager, which makes the events page visible and starts its first
     * request.
     */
    void startAndWaitForFirstPage() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.eventListView);
        // getCount includes the footer, as the later drop from 13 to 12 when the footer goes away
        // shows.
        waitFor(() -> list.getCount() == 10);
    }

    /** The events of stubs/events.tsv from index from up to to, as fields, memes and media left out. */
    static List<String[]> events(int from, int to) throws Exception {
        List<String[]> events = new ArrayList<>();
        // subList picks rows by their index in the file before filtering, so events(0, 10) can
        // return fewer than ten rows.
        for (String[] fields : rows("events.tsv").subList(from, to)) {
            // Column 1 is the title, the same column titles() reads.
            if (!fields[1].equals("memes") && !fields[1].equals("media")) events.add(fields);
        }
        return events;
    }

    List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The instanceof check keeps only event rows, so the footer position adds no title.
            if (list.getItemAtPosition(i) instanceof NewsModel) titles.add(((NewsModel) list.getItemAtPosition(i)).getItemText());
        }
        return titles;
    }

    static List<String> titles(List<String[]> events) {
        List<String> titles = new ArrayList<>();
        for (String[] event : events) titles.add(event[1]);
        return titles;
    }

    @Test
    public void startShowsTheFirstTenEventsButMemesAndMedia() throws Exception {
        startAndWaitForFirstPage();
        List<String[]> events = events(0, 10);
        assertEquals(titles(events), shownTitles());

        View row = list.getChildAt(0);
        // The first child view belongs to the first visible position, so both refer to the same
        // event.
        String[] event = events.get(list.getFirstVisiblePosition());
        assertEquals(event[1], text(row, R.id.secondItemTitle));
        assertEquals(event[2], text(row, R.id.secondItemContent));
        // The expected itemUrl is column 3 of the file with this prefix put in front.
        assertEquals("http://media.example:8080/data/" + event[3], ((NewsModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getItemUrl());
        // For this event, time and location are expected to be hidden rather than shown empty.
        assertEquals(View.GONE, row.findViewById(R.id.secondItemTime).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.secondItemLocation).getVisibility());
    }

    @Test
    public void scrollingToTheFooterAppendsTheNextPageUntilAnEmptyOne() throws Exception {
        startAndWaitForFirstPage();
        // Selecting the footer position is what triggers the next page's request.
        list.setSelection(list.getCount() - 1);
        // After the second page the list must hold the titles of file rows 0 to 12, filtered.
        waitFor(() -> list.getCount() == 13);
        assertEquals(titles(events(0, 13)), shownTitles());

        // Selecting the footer again fetches a page with no events; removing the footer lowers the
        // count by one to 12.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(12, list.getCount());

        // Back from the forum tab the first page comes again, and the next one follows it.
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The reload is expected to settle at a count of exactly 9.
        waitFor(() -> list.getCount() == 9);
        // Paging must start over with the reloaded list, so the footer again fetches the following
        // page.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() == 12);
    }

    @Test
    public void replyThatIsNotCode200KeepsTheRowsShown() throws Exception {
        startAndWaitForFirstPage();
        List<String> shown = shownTitles();
        // A one-element array lets the lambda set the flag; it turns true once any request on the
        // queue finishes.
        boolean[] finished = {false};
        App.getVolleyQueue().addRequestFinishedListener(request -> finished[0] = true);
        ((EventsFragment) activity.getSupportFragmentManager().getFragments().get(0)).webserviceToGetNewsFeeds(-1, 10);
        // Volley runs the finished listeners after it delivers the reply, so this wait makes sure
        // the 400 reply was handled before the rows are compared.
        waitFor(() -> finished[0]);
        assertEquals(shown, shownTitles());
    }

    @Test
    public void storedLanguageOneRunsInKannadaAndNoneStoresZeroForEnglish() {
        Context app = RuntimeEnvironment.getApplication();
        // Storing 1 before the activity starts is expected to switch the locale to kn.
        PrefUtils.setDefaults("prefLanguage", "1", app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("kn", activity.getResources().getConfiguration().locale.getLanguage());

        // commit() clears the preferences synchronously, so the next activity starts with no
        // stored language.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting with no stored value is expected to write 0 back.
        assertEquals("0", PrefUtils.getDefaults("prefLanguage", app));
        assertEquals("en", activity.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void shareRendersTheCardAndOffersItWithItsText() throws Exception {
        startAndWaitForFirstPage();
        View row = list.getChildAt(0);
        // The click is expected to render the row as an image and start a chooser around a send
        // intent.
        row.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Reads the shared PNG back through the content resolver from the stream URI; it must have
        // the row's on-screen size.
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(row.getWidth(), shared.getWidth());
        assertEquals(row.getHeight(), shared.getHeight());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must contain both the title and the content shown in the row.
        assertTrue(text.contains(text(row, R.id.secondItemTitle)) && text.contains(text(row, R.id.secondItemContent)));
    }
}
