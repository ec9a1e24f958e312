// Stand-in for SlidingMenu's SlidingFragmentActivity: a plain FragmentActivity, no sliding-menu member is used.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

public class SlidingFragmentActivity extends FragmentActivity {
}
