/*
 * Starts the app from its splash against the MuseumServer and checks home. It expects five server
 * banners with one dot each, the first banner opening museum 1 with a duplicate tap ignored, and a
 * first back that warns instead of closing.
 */
package com.dallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.ui.MainActivity;
import com.dallavel.ui.MuseumActivity;
import com.obnebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The splash opens home, whose pager shows the server's banners for "0". */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void splashOpensHomeWithBannersAndABannerOpensItsMuseum() {
        MainActivity home = AppDriver.home();

        // The banner pager is the first child of ll_ad, and ll_point holds one dot per banner.
        ViewPager pager = (ViewPager) ((LinearLayout) home.findViewById(R.id.ll_ad)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((LinearLayout) home.findViewById(R.id.ll_point)).getChildCount());
        // Pages carry their index as a tag, so tag 0 is the first banner.
        View page = pager.findViewWithTag(0);
        assertEquals("走进故宫", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("六百年紫禁城", ((TextView) page.findViewById(R.id.tv_info)).getText().toString());

        // rel_type 1: the museum is requested, then its page opens; a second tap meanwhile is ignored.
        page.performClick();
        // The second tap comes while the museum request is still pending.
        page.performClick();
        Intent museum = AppDriver.nextIntent("the museum page");
        assertEquals(MuseumActivity.class.getName(), museum.getComponent().getClassName());
        assertEquals("1", museum.getStringExtra("museum_id"));
        // Once loading has ended, finding no further started activity shows that the second tap
        // started nothing.
        AppDriver.waitFor("requests to end", () -> !home.isLoading());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Back once only warns.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // A single back only shows the toast, and home stays open.
        assertFalse(home.isFinishing());
    }
}
