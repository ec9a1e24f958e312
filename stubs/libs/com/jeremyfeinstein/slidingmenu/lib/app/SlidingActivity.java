// Stand-in for SlidingMenu's SlidingActivity: a plain Activity, the app uses no sliding-menu member.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;

public class SlidingActivity extends Activity {
}
