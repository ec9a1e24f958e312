/*
 * Drives the app from home into route 101 of museum 1 and its exhibit pages, and checks each
 * screen against the MuseumServer data, along with the audio guide, search by code and favourites.
 * Each test gets a fresh server from AppDriver, and ShadowMediaPlayer is primed so the guide sound
 * has a known 61 s length and the app's player is captured in a field. Playback time passes only
 * when a test idles the Robolectric main looper, so the positions checked follow from the idleFor
 * durations. Most tests start from openRoute.
 */
package com.dallavel;

import static com.dallavel.AppDriver.text;
import static com.dallavel.AppDriver.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallavel.model.Favorite;
import com.dallavel.ui.CreateNoteActivity;
import com.dallavel.ui.ExhibiDetailActivity;
import com.dallavel.ui.MuseumActivity;
import com.dallavel.ui.RouteDetailActivity;
import com.dallavel.ui.SearchActivity;
import com.obnebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A route, an exhibit page, its audio guide, search by code, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitsTest {
    /**
     * Server base URL: the sound's data source and the expected image URL are built from it, so
     * they match the URLs the app receives from the server.
     */
    private String root;
    /**
     * The MediaPlayer the app created last, set by the create listener; it stays null until the
     * app builds one, and each later player replaces it.
     */
    private MediaPlayer player;

    @Before
    public void startServer() throws Exception {
        // AppDriver binds the server to the port of the app's api_root setting, so the app's
        // requests reach it.
        root = AppDriver.startServer().getRoot();
        // The server's guide sound, as the player will find it: 61 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(root + "snd/s1/guide.wav"), new MediaInfo(61000, 0));
        // The listener runs for each MediaPlayer the shadow layer creates, which lets the tests
        // ask whether the app's own player is playing.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
    }

    @After
    public void stopServer() {
        // Also empties AppDriver's stack of screens, so the next test starts with none.
        AppDriver.stopServer();
    }

    /** Home's second banner opens route 101 of museum 1: exhibits 1001, 1002 and 1003. */
    private static RouteDetailActivity openRoute() {
        // tapBanner waits until the pager has built page 1 before tapping it.
        AppDriver.tapBanner(AppDriver.home(), 1);
        return AppDriver.next(RouteDetailActivity.class);
    }

    @Test
    public void routePageLaysOutItsExhibitsAndOpensOne() {
        RouteDetailActivity route = openRoute();
        assertEquals("中轴线精华游", text(route, R.id.tv_title));
        assertEquals("3件展品，游览约2小时", text(route, R.id.tv_second_title));
        assertEquals("王馆长", text(route, R.id.tv_author));
        assertEquals("从午门进入，沿中轴线依次参观书画与宫廷器物，领略皇家气象。", text(route, R.id.tv_info));
        // Exhibit 1003 has no stored size and its image fails to load: it is placed all the same.
        tile(route, "3");
        // The two columns share the exhibits, so their child counts must add up to 3, with each
        // exhibit in one column.
        assertEquals(3, ((ViewGroup) route.findViewById(R.id.ll_arts_one)).getChildCount()
                + ((ViewGroup) route.findViewById(R.id.ll_arts_two)).getChildCount());
        assertEquals("千里江山图", text(tile(route, "2"), R.id.tv_name));
        assertEquals("王希孟 北宋", text(tile(route, "2"), R.id.tv_info));

        tile(route, "2").performClick();
        // nextIntent only reads the started intent, so the exhibit page is never created here; the
        // extras are what that page would receive.
        Intent exhibit = AppDriver.nextIntent("the exhibit page");
        assertEquals(ExhibiDetailActivity.class.getName(), exhibit.getComponent().getClassName());
        assertEquals("1", exhibit.getStringExtra("museum_id"));
        assertEquals("1002", exhibit.getStringExtra("exhibi_id"));
    }

    @Test
    public void exhibitPageShowsTheServerDataAndMarksTheExhibitRead() {
        RouteDetailActivity route = openRoute();
        tile(route, "1").performClick();
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        assertEquals("清明上河图", text(exhibit, R.id.tv_exhibi_name));
        assertEquals("Along the River During the Qingming Festival", text(exhibit, R.id.tv_exhibi_e_name));
        assertEquals("北宋", text(exhibit, R.id.tv_exhibi_time));
        assertEquals("描绘汴京清明时节的风俗长卷。", text(exhibit, R.id.tv_info));
        assertEquals("此卷以长卷形式描绘北宋都城汴京的市井生活，人物、舟车、屋宇细致入微。", text(exhibit, R.id.tv_detail));
        assertEquals("101", text(exhibit, R.id.tv_code));
        // Tags are laid out in rows inside ll_tag; reading row by row, then child by child, keeps
        // the order in which they are shown.
        List<String> tags = new ArrayList<>();
        ViewGroup rows = exhibit.findViewById(R.id.ll_tag);
        for (int i = 0; i < rows.getChildCount(); i++)
            for (int j = 0; j < ((ViewGroup) rows.getChildAt(i)).getChildCount(); j++)
                tags.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(j)).getText().toString());
        assertEquals(List.of("书画", "国宝", "北宋"), tags);
        // The pictures pager is the first child of ll_pic, and ll_point has one dot per picture,
        // so both counts are 3.
        ViewPager pictures = (ViewPager) ((ViewGroup) exhibit.findViewById(R.id.ll_pic)).getChildAt(0);
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) exhibit.findViewById(R.id.ll_point)).getChildCount());

        // Read: the museum's own route strip, keyed by eid, ticks the exhibit the route opened by id.
        AppDriver.back();
        // The two backs finish the exhibit page and the route page; home() then starts the splash
        // again and waits for a new MainActivity.
        AppDriver.back();
        AppDriver.tapBanner(AppDriver.home(), 0);
        MuseumActivity museum = AppDriver.next(MuseumActivity.class);
        ListView lv = museum.findViewById(R.id.lv);
        // Row 0 of the list is the banner row, so more than one child means at least one route row
        // is drawn.
        AppDriver.waitFor("the routes", () -> lv.getChildCount() > 1);
        ViewGroup strip = lv.getChildAt(1).findViewById(R.id.ll_art);
        // Card 0 is exhibit 1001, which was opened above, so its read tick shows; card 1 was never
        // opened in this test.
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.iv_read).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(1).findViewById(R.id.iv_read).getVisibility());
    }

    @Test
    public void audioGuidePlaysAndPauses() {
        RouteDetailActivity route = openRoute();
        View play = AppDriver.click(route, R.id.ib_play);
        // The stream is prepared off the UI thread; play starts once it is ready.
        assertFalse(player.isPlaying());
        // Idling runs the prepared callback posted to the main thread, and that callback starts
        // playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, route.findViewById(R.id.ib_pause).getVisibility());
        // 61000 ms is shown as minutes and seconds: 61 s is 1 min 1 s, hence "1:01".
        assertEquals("1:01", text(route, R.id.tv_end_time));

        AppDriver.click(route, R.id.ib_pause);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void audioGuideTracksBufferingResetsWhenDoneAndOnlyToastsWithoutASound() {
        RouteDetailActivity route = openRoute();
        AppDriver.click(route, R.id.ib_play);
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = route.findViewById(R.id.seekbar);
        // The bar's range is the sound's duration in milliseconds.
        assertEquals(61000, bar.getMax());
        // Advancing the looper 10 s also advances the shadow player's position, so the progress
        // reads 10000 and the clock "0:10".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The buffering listener the app set is read from the player's field and called directly,
        // because nothing buffers under the shadow.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        // At 50 percent buffered, the secondary progress is half the range: 61000 × 50 / 100 =
        // 30500.
        buffering.onBufferingUpdate(player, 50);
        assertEquals(30500, bar.getSecondaryProgress());
        assertEquals(10000, bar.getProgress());
        assertEquals("0:10", text(route, R.id.tv_now_time));

        // 10 s plus 51 s reaches the 61 s end, so the sound completes; the bar and the clock are
        // expected back at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertFalse(player.isPlaying());
        assertEquals(0, bar.getProgress());
        assertEquals("0:00", text(route, R.id.tv_now_time));
        // There is no idling here: the player is already prepared, so play resumes at once.
        AppDriver.click(route, R.id.ib_play);
        assertTrue(player.isPlaying());

        // Exhibit 1003 has no sound: play only says so.
        tile(route, "3").performClick();
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        // Opening the exhibit page pauses and stops the route page, after which the route's player
        // is expected to be silent.
        assertFalse(player.isPlaying());
        AppDriver.click(exhibit, R.id.ib_play);
        assertEquals("语音还未上传，先阅读文字吧!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, exhibit.findViewById(R.id.ib_pause).getVisibility());
    }

    /** A guide that cannot be opened offers play again, and the next play opens it anew. */
    @Test
    public void aGuideThatCannotBeOpenedIsTriedAgainOnTheNextPlay() {
        // This is the same data-source key that startServer registered, so the exception applies
        // to the guide sound.
        DataSource sound = DataSource.toDataSource(root + "snd/s1/guide.wav");
        // Preparing this source now throws the IOException, as a failed download would.
        ShadowMediaPlayer.addException(sound, new IOException("no network"));
        RouteDetailActivity route = openRoute();
        View play = AppDriver.click(route, R.id.ib_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        // resetStaticState drops the exception together with the registered media info, so the 61
        // s info is added again on the next line.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(sound, new MediaInfo(61000, 0));
        AppDriver.click(route, R.id.ib_play);
        shadowOf(Looper.getMainLooper()).idle();
        // The 61 s duration shows that the second play prepared the source again and succeeded.
        assertEquals("1:01", text(route, R.id.tv_end_time));
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void aCodeTheServerKnowsOpensItsExhibitAndAnUnknownOneShowsNoItem() {
        RouteDetailActivity route = openRoute();
        AppDriver.click(route, R.id.ib_code);
        SearchActivity search = AppDriver.next(SearchActivity.class);
        AppDriver.click(search, R.id.bt_edit_code);
        EditText code = search.findViewById(R.id.et_code);
        code.setText("104");
        // IME_ACTION_DONE submits the code the way the keyboard's done key would.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The lookup is asynchronous, and ll_exhibi turns visible once the exhibit for code 104 is
        // shown.
        AppDriver.waitFor("the exhibit found", () -> search.findViewById(R.id.ll_exhibi).getVisibility() == View.VISIBLE);
        assertEquals("各种釉彩大瓶", text(search, R.id.tv_exhibi_name));
        assertEquals("景德镇御窑", text(search, R.id.tv_author));
        AppDriver.click(search, R.id.rl_item);
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        assertEquals("各种釉彩大瓶", text(exhibit, R.id.tv_exhibi_name));
        // Back closes the exhibit page; the search page and its et_code field are still the same
        // views.
        AppDriver.back();

        // The unknown code 999 must show tv_no_item and hide ll_exhibi again, so the earlier
        // result does not linger.
        code.setText("999");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor("no item", () -> search.findViewById(R.id.tv_no_item).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.ll_exhibi).getVisibility());
    }

    @Test
    public void theFavouriteToggleStoresAndRemovesTheFavourite() {
        // Banner 2 of home opens an exhibit page directly, for exhibit 6001, whose museum name is
        // 卢浮宫.
        AppDriver.tapBanner(AppDriver.home(), 2);
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        AppDriver.click(exhibit, R.id.ib_favorite);
        // The favourite is stored in MCache at once, so it can be read back without leaving the
        // page.
        Favorite favorite = MCache.getFavorites().get(0);
        assertEquals("6001", favorite.getEid());
        assertEquals("蒙娜丽莎", favorite.getExhibiName());
        assertEquals("卢浮宫", favorite.getMuseumName());
        // The logo is stored as the full image URL under the server root.
        assertEquals(root + "img/e2/exhibit_tall.png", favorite.getExhibiLogo());

        // The same button toggles, so a second click empties the favourites.
        AppDriver.click(exhibit, R.id.ib_favorite);
        assertTrue(MCache.getFavorites().isEmpty());
    }

    /** Exhibit 1003 has no pictures: it is favourited, shared over QQ and noted all the same. */
    @Test
    public void anExhibitWithoutPicturesIsFavouritedSharedAndNoted() {
        tile(openRoute(), "3").performClick();
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        AppDriver.click(exhibit, R.id.ib_favorite);
        assertEquals("1003", MCache.getFavorites().get(0).getEid());

        AppDriver.click(exhibit, R.id.ib_share);
        // ib_qq is tapped while the share panel is open, and the loading overlay must be hidden
        // afterwards.
        AppDriver.click(exhibit, R.id.ib_qq);
        assertEquals(View.GONE, exhibit.findViewById(R.id.view_loading).getVisibility());

        // The note page receives the exhibit's name, 金瓯永固杯 for exhibit 1003.
        AppDriver.click(exhibit, R.id.ib_note);
        assertEquals("金瓯永固杯", text(AppDriver.next(CreateNoteActivity.class), R.id.tv_exhibi_name));
    }
}
