/*
 * Walks from home through the museum list to a museum's page and the screens it opens: banners,
 * routes with their exhibit strips, the introduction, info, floor maps, route maps, the image
 * viewer, news and the drawer. Each test starts its own MuseumServer through AppDriver, and every
 * row of a list is drawn, so rows are read by position with getChildAt. The helpers at the end
 * chain the usual navigation: museumList launches home and enters the list, palaceMuseum opens
 * museum 1 and waits for its routes, and rows reads a list as name and heading.
 */
package com.dallavel;

import static com.dallavel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallavel.ui.ExhibiDetailActivity;
import com.dallavel.ui.ImageShowActivity;
import com.dallavel.ui.MainActivity;
import com.dallavel.ui.MapActivity;
import com.dallavel.ui.MuseumActivity;
import com.dallavel.ui.MuseumInfoActivity;
import com.dallavel.ui.MuseumIntroduceActivity;
import com.dallavel.ui.MuseumsActivity;
import com.dallavel.ui.NewsActivity;
import com.dallavel.ui.RouteDetailActivity;
import com.dallavel.ui.RouteMapActivity;
import com.dallavel.ui.SearchActivity;
import com.obnebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.MuseumServer;

/**
 * The museum list, a museum's page and the screens it opens, against the stand-in server,
 * on a tall phone so that the lists show all their rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MuseumsTest {
    /**
     * Kept for getRoot, the prefix of the expected image, sound and page URLs.
     */
    private MuseumServer server;
    /**
     * Set by museumList to the home that opened the list, so tests can check that this screen
     * comes back or is closed.
     */
    private MainActivity home;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    /** Three tabs, the China and abroad ones sorted by pinyin of city then name, with city headings. */
    @Test
    public void listShowsTheThreeTabsSortedWithCityHeadings() {
        MuseumsActivity list = museumList(R.id.tv_museum_list);
        // The recommended tab hides every city heading, so each row ends with an empty heading.
        assertEquals(List.of("故宫博物院|", "上海博物馆|", "卢浮宫|"), rows(list, R.id.lv_recommend));
        AppDriver.click(list, R.id.ib_china);
        // Rows are sorted by the pinyin of the city, then of the name: beijing before nanjing
        // before shanghai, and within beijing gugong, shoudu, zhongguo; only the first museum of
        // each city shows its heading.
        assertEquals(List.of("故宫博物院|北京", "首都博物馆|", "中国国家博物馆|", "南京博物院|南京", "上海博物馆|上海"),
                rows(list, R.id.lv_china));
        // Switching tabs hides the recommended list.
        assertEquals(View.GONE, list.findViewById(R.id.lv_recommend).getVisibility());
        AppDriver.click(list, R.id.ib_abroad);
        // Abroad follows the same rule: aosai, lufu, pengpidu, with the heading shown only on the
        // first.
        assertEquals(List.of("奥赛博物馆|巴黎", "卢浮宫|", "蓬皮杜艺术中心|"), rows(list, R.id.lv_abroad));

        // The closed museum has no arrow, and a tap only toasts.
        AppDriver.click(list, R.id.ib_china);
        ListView china = list.findViewById(R.id.lv_china);
        // Row 3 of the China tab is 南京博物院, the closed museum.
        assertEquals(View.GONE, china.getChildAt(3).findViewById(R.id.iv_arrow).getVisibility());
        // performItemClick reaches the list's item listener as a real tap would, here with
        // position 3.
        china.performItemClick(china.getChildAt(3), 3, 0);
        assertEquals("博物馆未开放", ShadowToast.getTextOfLatestToast());
        // No activity was started: the closed museum opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An open one opens its page, here with no routes (only the banner row).
        china.performItemClick(china.getChildAt(1), 1, 0);
        MuseumActivity museum = AppDriver.next(MuseumActivity.class);
        assertEquals("首都博物馆", text(museum, R.id.tv_museum_name));
        // Its list holds only the banner row, because the server gives this museum no routes.
        assertEquals(1, ((ListView) museum.findViewById(R.id.lv)).getAdapter().getCount());
    }

    /** The code entry of home lists the museums; a museum opens its search page in the list's place. */
    @Test
    public void codeModeOpensSearchForTheMuseum() {
        MuseumsActivity list = museumList(R.id.rl_code);
        ListView recommend = list.findViewById(R.id.lv_recommend);
        // Row 1 of the recommended tab is 上海博物馆, museum 4.
        recommend.performItemClick(recommend.getChildAt(1), 1, 0);
        SearchActivity search = AppDriver.next(SearchActivity.class);
        assertEquals("4", search.getIntent().getStringExtra("museum_id"));
        // In code mode the list is already finishing by the time the search page starts.
        assertTrue(list.isFinishing());
        // Back finishes the search page; AppDriver then also destroys the finished list and
        // resumes the screen below, which is home.
        AppDriver.back();
        assertEquals(home, AppDriver.current());
    }

    /** The museum page shows its banners, then its routes, each with its strip of exhibits. */
    @Test
    public void museumPageShowsBannersAndRoutesWithTheirStrips() {
        MuseumActivity museum = palaceMuseum();
        assertEquals("故宫博物院", text(museum, R.id.tv_museum_name));
        ViewPager banners = banners(museum);
        // Six banners, one for each target checked in eachBannerTypeOpensItsTarget.
        assertEquals(6, banners.getAdapter().getCount());
        // Banner 0 is the one that leads to museum 4, 上海博物馆.
        assertEquals("上海博物馆", text(banners.findViewWithTag(0), R.id.tv_name));

        ListView lv = museum.findViewById(R.id.lv);
        // Row 0 is the banner row, so row 1 is the first route, 101.
        View route = lv.getChildAt(1);
        assertEquals("中轴线精华游", text(route, R.id.tv_line_name));
        assertEquals("3件展品，游览约2小时", text(route, R.id.tv_line_time));
        LinearLayout strip = route.findViewById(R.id.ll_art);
        // Three exhibit cards plus the "more" button.
        assertEquals(4, strip.getChildCount());
        assertEquals("清明上河图", text(strip.getChildAt(0), R.id.tv_exhibi_name));
        assertEquals("书画瓷器之旅", text(lv.getChildAt(2), R.id.tv_line_name));

        // The "more" button at the end of the strip opens the route.
        strip.getChildAt(3).performClick();
        Intent opened = AppDriver.nextIntent("the route page");
        assertEquals(RouteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("route_id"));
    }

    /** Each kind of banner opens its own target. */
    @Test
    public void eachBannerTypeOpensItsTarget() {
        MuseumActivity museum = palaceMuseum();
        ViewPager banners = banners(museum);
        String root = server.getRoot();
        // One row per banner index: the target's simple class name, the extra to read, and its
        // expected value.
        String[][] targets = {
                {"MuseumActivity", "museum_id", "4"},
                {"RouteDetailActivity", "route_id", "102"},
                {"ExhibiDetailActivity", "exhibi_id", "1004"},
                {"NewsActivity", "url", root + "page/2"},
                {"NewsActivity", "url", root + "page/3"},
                {"MuseumIntroduceActivity", "museum_id", "1"}};
        for (int i = 0; i < targets.length; i++) {
            // setCurrentItem lets the pager build page i, which then carries tag i.
            banners.setCurrentItem(i);
            View page = banners.findViewWithTag(i);
            page.findViewById(R.id.iv_pic).performClick();
            // nextIntent consumes each started intent, so each pass sees only the target of the
            // banner it tapped; the targets are never opened, so the museum page stays on top.
            Intent opened = AppDriver.nextIntent("the target of banner " + i);
            assertEquals("com.dallavel.ui." + targets[i][0], opened.getComponent().getClassName());
            assertEquals(targets[i][2], opened.getStringExtra(targets[i][1]));
        }
    }

    /** A first tap previews a route's strip, a second opens the exhibit, and its read tick shows on return. */
    @Test
    public void stripPreviewsThenOpensTheExhibitAndTicksItRead() {
        MuseumActivity museum = palaceMuseum();
        ListView lv = museum.findViewById(R.id.lv);
        LinearLayout first = lv.getChildAt(1).findViewById(R.id.ll_art);
        LinearLayout second = lv.getChildAt(2).findViewById(R.id.ll_art);
        // A first tap on a card previews it instead of opening it; the preview panel rl_infos is
        // expected on card 2 of that strip.
        second.getChildAt(0).findViewById(R.id.rl_art).performClick();
        assertEquals(View.VISIBLE, second.getChildAt(2).findViewById(R.id.rl_infos).getVisibility());
        // Card 1 of the first strip is 千里江山图; tapping it moves the preview to the first strip and
        // clears the second, so one preview shows at a time across routes.
        first.getChildAt(1).findViewById(R.id.rl_art).performClick();
        assertEquals(View.VISIBLE, first.getChildAt(0).findViewById(R.id.rl_infos).getVisibility());
        assertEquals(View.GONE, second.getChildAt(0).findViewById(R.id.rl_infos).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 千里江山图 is on both routes: the second tap opens it, and back both cards show the tick.
        first.getChildAt(1).findViewById(R.id.rl_art).performClick();
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        // 1002 is 千里江山图, the exhibit on both routes.
        assertEquals("1002", exhibit.getIntent().getStringExtra("exhibi_id"));
        AppDriver.back();
        // AppDriver resumed the museum page once the exhibit page had closed.
        assertEquals(museum, AppDriver.current());
        assertEquals(View.VISIBLE, first.getChildAt(1).findViewById(R.id.iv_read).getVisibility());
        // The tick follows the exhibit, not the card, so both cards for 1002 show it.
        assertEquals(View.VISIBLE, second.getChildAt(0).findViewById(R.id.iv_read).getVisibility());
        // Card 0 of the first route, 清明上河图, was not opened in this test.
        assertEquals(View.GONE, first.getChildAt(0).findViewById(R.id.iv_read).getVisibility());
    }

    /** The introduction banner shows the museum's texts and attributes, and plays its sound. */
    @Test
    public void introductionShowsTheTextsAndTheAudioControl() {
        // Banner 5 is museum 1's introduction.
        MuseumIntroduceActivity intro = openBanner(palaceMuseum(), 5, MuseumIntroduceActivity.class);
        assertEquals("故宫博物院", text(intro, R.id.tv_museum_name));
        assertTrue(text(intro, R.id.tv_museum_introduce).startsWith("故宫博物院建立于紫禁城"));
        assertEquals("开放时间：8:30-17:00", text(intro, R.id.tv_attr1));
        assertEquals("电话：010-85007421", text(intro, R.id.tv_attr5));
        ImageView pic = intro.findViewById(R.id.iv_pic);
        // The picture loads asynchronously, and the wait holds until it is drawn.
        AppDriver.waitFor("the picture", () -> pic.getDrawable() != null);
        // The server's guide sound, as the player will find it: 61 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getRoot() + "snd/s1/guide.wav"), new MediaInfo(61000, 0));
        AppDriver.click(intro, R.id.ib_play);
        shadowOf(Looper.getMainLooper()).idle();
        // 61000 ms shown as minutes and seconds is "1:01".
        assertEquals("1:01", text(intro, R.id.tv_end_time));
    }

    /** "info" on the museum page shows the five attributes. */
    @Test
    public void infoShowsTheAttributes() {
        MuseumInfoActivity info = museumInfo(palaceMuseum());
        assertEquals("故宫博物院", text(info, R.id.tv_museum_name));
        assertEquals("开放时间：8:30-17:00", text(info, R.id.tv_attr1));
        assertEquals("周一闭馆", text(info, R.id.tv_attr2));
        assertEquals("门票：60元", text(info, R.id.tv_attr3));
        assertEquals("地址：北京市东城区景山前街4号", text(info, R.id.tv_attr4));
        assertEquals("电话：010-85007421", text(info, R.id.tv_attr5));
    }

    /** The floor maps open on the default venue; zooming it opens the image upright. */
    @Test
    public void floorMapsOpenOnTheDefaultVenueAndZoomUpright() {
        MuseumInfoActivity info = museumInfo(palaceMuseum());
        // rl_floor requests the venue's floor maps and opens MapActivity.
        AppDriver.click(info, R.id.rl_floor);
        MapActivity map = AppDriver.next(MapActivity.class);
        // There are three floors, and the default is index 1, "二层".
        assertEquals("二层", text(map, R.id.tv_floor));
        assertEquals(3, ((LinearLayout) map.findViewById(R.id.ll_point)).getChildCount());
        ViewPager pager = (ViewPager) ((LinearLayout) map.findViewById(R.id.ll_map)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        ImageView floor = pager.findViewWithTag(1).findViewById(R.id.iv_map);
        AppDriver.waitFor("the floor map", () -> floor.getDrawable() != null);
        // Paging to index 2 switches the label to "三层".
        pager.setCurrentItem(2);
        assertEquals("三层", text(map, R.id.tv_floor));

        AppDriver.click(map, R.id.iv_zoom);
        ImageShowActivity image = AppDriver.next(ImageShowActivity.class);
        // The image viewer receives the URL of the image to show, here route_wide.png under the
        // server root.
        assertEquals(server.getRoot() + "img/r1/route_wide.png", image.getIntent().getStringExtra("url"));
        // This map opens in portrait with ib_delete as its close button; the wide route map in
        // wideRouteMapZoomsInLandscape opens in landscape with ib_delete1 instead.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, image.getRequestedOrientation());
        assertEquals(View.VISIBLE, image.findViewById(R.id.ib_delete).getVisibility());
        ImageView iv = image.findViewById(R.id.iv);
        AppDriver.waitFor("the image", () -> iv.getDrawable() != null);
        // A pinch whose fingers start 5 px apart does not zoom.
        int width = iv.getLayoutParams().width;
        image.onTouch(iv, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Pointer index 1 is shifted into the action bits to mark the second finger going down, at
        // x 105: the fingers start 5 px apart.
        image.onTouch(iv, pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 105));
        // The second finger moves to x 300, 200 px from the first.
        image.onTouch(iv, pinch(MotionEvent.ACTION_MOVE, 300));
        // The width is unchanged: a pinch that starts 5 px apart does not zoom.
        assertEquals(width, iv.getLayoutParams().width);
        AppDriver.click(image, R.id.ib_delete);
        assertEquals(map, AppDriver.current());
    }

    /** Two fingers on a line, the first at 100 and the second at x2. */
    private static MotionEvent pinch(int action, float x2) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? 100 : x2;
            at[i].y = 100;
        }
        // Two pointers; meta and button state 0, x and y precision 1, and device id, edge flags,
        // source and flags 0.
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A museum without venues only toasts. */
    @Test
    public void museumWithoutVenuesOnlyToasts() {
        MuseumsActivity list = museumList(R.id.tv_museum_list);
        AppDriver.click(list, R.id.ib_china);
        rows(list, R.id.lv_china);
        ListView china = list.findViewById(R.id.lv_china);
        // Row 2 is 中国国家博物馆, a museum without venues.
        china.performItemClick(china.getChildAt(2), 2, 0);
        MuseumInfoActivity info = museumInfo(AppDriver.next(MuseumActivity.class));
        assertEquals("中国国家博物馆", text(info, R.id.tv_museum_name));
        AppDriver.click(info, R.id.rl_floor);
        // The toast comes after the request returns, so the test waits for it rather than checking
        // at once.
        AppDriver.waitFor("the toast", () -> "获取数据出错,请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isLoading());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A route's maps, from the route page; one drawn across opens zoomed in landscape. */
    @Test
    public void wideRouteMapZoomsInLandscape() {
        MuseumActivity museum = palaceMuseum();
        ((ListView) museum.findViewById(R.id.lv)).getChildAt(1).findViewById(R.id.rl_route).performClick();
        // Row 1's rl_route opens route 101.
        RouteDetailActivity route = AppDriver.next(RouteDetailActivity.class);
        AppDriver.click(route, R.id.ib_map);
        RouteMapActivity maps = AppDriver.next(RouteMapActivity.class);
        ListView lv = maps.findViewById(R.id.lv);
        AppDriver.waitFor("the route maps", () -> lv.getChildCount() == 2);
        // Row 1 is the map drawn across.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        ImageShowActivity image = AppDriver.next(ImageShowActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, image.getRequestedOrientation());
        // In landscape ib_delete is hidden, and ib_delete1 closes the viewer.
        assertEquals(View.GONE, image.findViewById(R.id.ib_delete).getVisibility());
        AppDriver.click(image, R.id.ib_delete1);
        assertEquals(maps, AppDriver.current());
    }

    /** A news banner opens the news page on the URL it gives. */
    @Test
    public void newsBannerOpensTheNewsPage() {
        // Banner 3 is the news banner that points at page/2.
        NewsActivity news = openBanner(palaceMuseum(), 3, NewsActivity.class);
        WebView wv = news.findViewById(R.id.wv);
        // getLastLoadedUrl shows that the WebView was loaded with the banner's URL.
        assertEquals(server.getRoot() + "page/2", shadowOf(wv).getLastLoadedUrl());
    }

    /** "home" in the museum drawer closes every screen and opens a fresh home. */
    @Test
    public void drawerHomeReturnsToAFreshHome() {
        MuseumActivity museum = palaceMuseum();
        MainActivity oldHome = home;
        // ib_more opens the drawer that holds ib_home.
        AppDriver.click(museum, R.id.ib_more);
        AppDriver.click(museum, R.id.ib_home);
        assertTrue(oldHome.isFinishing() && museum.isFinishing());
        MainActivity fresh = AppDriver.next(MainActivity.class);
        assertNotSame(oldHome, fresh);
        // AppDriver closes the finished screens, so the fresh home is on top.
        assertEquals(fresh, AppDriver.current());
    }

    // ---- navigation shared by the tests

    private MuseumsActivity museumList(int entry) {
        // Home is launched directly with an empty intent, skipping the splash.
        home = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.click(home, entry);
        MuseumsActivity list = AppDriver.next(MuseumsActivity.class);
        // Every entry opens on the recommended tab, so the helper waits for that list to fill.
        rows(list, R.id.lv_recommend);
        return list;
    }

    /** Home, the museum list, then the Palace Museum at the top of the recommended tab. */
    private MuseumActivity palaceMuseum() {
        MuseumsActivity list = museumList(R.id.tv_museum_list);
        ListView recommend = list.findViewById(R.id.lv_recommend);
        // Row 0 of the recommended tab is 故宫博物院, museum 1.
        recommend.performItemClick(recommend.getChildAt(0), 0, 0);
        MuseumActivity museum = AppDriver.next(MuseumActivity.class);
        ListView lv = museum.findViewById(R.id.lv);
        // Three rows: the banner row and the two routes.
        AppDriver.waitFor("the routes", () -> lv.getChildCount() == 3);
        return museum;
    }

    private static ViewPager banners(MuseumActivity museum) {
        ListView lv = museum.findViewById(R.id.lv);
        return (ViewPager) ((LinearLayout) lv.getChildAt(0).findViewById(R.id.ll_ad)).getChildAt(0);
    }

    private static <T extends Activity> T openBanner(MuseumActivity museum, int index, Class<T> type) {
        ViewPager banners = banners(museum);
        // Selecting the index builds that page, so findViewWithTag finds it.
        banners.setCurrentItem(index);
        banners.findViewWithTag(index).findViewById(R.id.iv_pic).performClick();
        return AppDriver.next(type);
    }

    /** The title-bar "info" button, bound in the layout to MuseumActivity.clickInfo. */
    private static MuseumInfoActivity museumInfo(MuseumActivity museum) {
        ArrayList<View> found = new ArrayList<>();
        // The button has no id to use here, so it is found by its text, and it must be the only
        // view with that text.
        museum.getWindow().getDecorView().findViewsWithText(found, "信息", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).performClick());
        return AppDriver.next(MuseumInfoActivity.class);
    }

    /** Each shown row as "name|heading", the heading empty where it is hidden. */
    private static List<String> rows(Activity activity, int listId) {
        ListView lv = activity.findViewById(listId);
        AppDriver.waitFor("the museums", () -> lv.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            View title = row.findViewById(R.id.tv_title);
            // The heading is read only while tv_title is visible; otherwise it counts as empty.
            rows.add(text(row, R.id.tv_name) + "|" + (title.getVisibility() == View.VISIBLE ? text(row, R.id.tv_title) : ""));
        }
        return rows;
    }
}
