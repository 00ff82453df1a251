package com.sytatia.jds.Activity;

import android.app.Activity;

/**
 * A forum post's details, opened by a row's reply.
 */
public class ForumDetails extends Activity {
}
