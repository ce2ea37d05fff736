/*
 * Declares an activity with no behaviour beyond what Activity itself gives.
 */
package com.sonyericsson.j2.debug;

import android.app.Activity;

public class DebugLogSenderActivity extends Activity {
}
