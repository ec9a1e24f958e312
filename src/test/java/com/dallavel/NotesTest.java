/*
 * Drives favourites and notes through the app's UI and checks both the screens and the MCache
 * store behind them. Before each test the server starts and home opens; home is kept in a field
 * because openFromDrawer and writeNote work from it. The row helper scrolls a ListView until a
 * position is laid out and returns its child view. touch sends one synthetic MotionEvent through
 * the list, so the list's own touch handling sees it. tap and delete combine touch events into a
 * tap or a left swipe on a row's SlideView.
 */
package com.dallavel;

import static com.dallavel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dallavel.ui.CreateNoteActivity;
import com.dallavel.ui.ExhibiDetailActivity;
import com.dallavel.ui.FavoritesActivity;
import com.dallavel.ui.MainActivity;
import com.dallavel.ui.NoteEditActivity;
import com.dallavel.ui.NoteListActivity;
import com.dallavel.ui.RouteDetailActivity;
import com.dallavel.ui.view.ListViewCompat;
import com.dallavel.ui.view.SlideView;
import com.obnebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My favourites and my notes, kept on the phone. Their lists are ListViewCompat with
 * SlideView rows, driven by touch events: a tap opens a row, a swipe shows its delete button.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Set in openHome before every test; openFromDrawer and writeNote rely on it.
     */
    private MainActivity home;

    @Before
    public void openHome() throws Exception {
        // The server starts first, so home opens against it.
        AppDriver.startServer();
        home = AppDriver.home();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    /** Taps the route page's exhibit at this place (1: 清明上河图, 2: 千里江山图) and opens it. */
    private static ExhibiDetailActivity openExhibit(RouteDetailActivity route, String place) {
        // The tile is found on the route page by its place string.
        AppDriver.tile(route, place).performClick();
        return AppDriver.next(ExhibiDetailActivity.class);
    }

    private <T extends Activity> T openFromDrawer(int id, Class<T> type) {
        // iv_more opens the drawer that holds the entry, so it is tapped on every call.
        AppDriver.click(home, R.id.iv_more);
        AppDriver.click(home, id);
        return AppDriver.next(type);
    }

    /** Writes a note on 蒙娜丽莎 from its page, back to home. */
    private void writeNote(String note) {
        // Banner 2 leads to the exhibit page, and its note button opens the form. After a submit
        // the form closes back onto the exhibit, so a single back reaches home.
        AppDriver.tapBanner(home, 2);
        AppDriver.click(AppDriver.next(ExhibiDetailActivity.class), R.id.ib_note);
        CreateNoteActivity create = AppDriver.next(CreateNoteActivity.class);
        ((EditText) create.findViewById(R.id.et_note)).setText(note);
        AppDriver.click(create, R.id.bt_submit);
        AppDriver.back();
    }

    /** The list's row at position, scrolled into view. */
    private static View row(ListView lv, int position) {
        // setSelection takes effect at the next layout, so the method waits until the position is
        // inside the visible range.
        lv.setSelection(position);
        AppDriver.waitFor("row " + position,
                () -> lv.getFirstVisiblePosition() <= position && position <= lv.getLastVisiblePosition());
        // getChildAt counts from the first visible row, for example position 5 with row 3 first
        // visible gives child 2.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static void touch(ListViewCompat lv, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, with meta state 0; the event is recycled
        // right after dispatch because it comes from the MotionEvent pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        lv.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the SlideView of the row at position. */
    private static void tap(ListViewCompat lv, int position) {
        View row = row(lv, position), slide = row.findViewById(R.id.sv);
        // Adding the row's top in the list, the SlideView's top in the row and half its height
        // gives the SlideView's vertical middle in list coordinates.
        float y = row.getTop() + slide.getTop() + slide.getHeight() / 2f;
        // Down and up at the same point with no move between them read as a tap, not a swipe.
        touch(lv, MotionEvent.ACTION_DOWN, lv.getWidth() / 2f, y);
        touch(lv, MotionEvent.ACTION_UP, lv.getWidth() / 2f, y);
    }

    /** Swipes the row at position to the left, checks that this shows its delete button, taps it. */
    private static void delete(ListViewCompat lv, int position) {
        View row = row(lv, position), slide = row.findViewById(R.id.sv), holder = slide.findViewById(R.id.holder);
        // The swipe starts 10 px in from the list's right edge.
        float y = row.getTop() + slide.getTop() + slide.getHeight() / 2f, x = lv.getWidth() - 10;
        // Before the swipe the delete holder has no visible rectangle, so the later check proves
        // that the swipe revealed it.
        assertFalse(holder.getGlobalVisibleRect(new Rect()));
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 20 px drag 200 px to the left, and the up lands where the last move ended;
        // with a 480 px list the finger goes from 470 through 450 to 270 and lifts at 270.
        for (int i = 1; i <= 10; i++) {
            touch(lv, MotionEvent.ACTION_MOVE, x - i * 20, y);
        }
        touch(lv, MotionEvent.ACTION_UP, x - 200, y);
        assertTrue("the delete button shows", holder.getGlobalVisibleRect(new Rect()));
        // The count before the tap is kept so the wait below can expect exactly one row fewer.
        int count = lv.getCount();
        // A second tap at the starting point, now over the revealed delete button, removes the
        // row.
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        touch(lv, MotionEvent.ACTION_UP, x, y);
        // The row may not disappear at once, so the method waits for the count to drop.
        AppDriver.waitFor("the row to collapse", () -> lv.getCount() == count - 1);
    }

    @Test
    public void favouritesSortByMuseumThenTimeOpenTheirExhibitAndDeleteToTheEmptyPanel() {
        AppDriver.tapBanner(home, 2);
        // 蒙娜丽莎 is favourited first, before both exhibits of the route.
        AppDriver.click(AppDriver.next(ExhibiDetailActivity.class), R.id.ib_favorite);
        AppDriver.back();
        AppDriver.tapBanner(home, 1);
        RouteDetailActivity route = AppDriver.next(RouteDetailActivity.class);
        // Place 2 (千里江山图) is favourited before place 1, and the sleep below makes their times
        // differ by a second.
        AppDriver.click(openExhibit(route, "2"), R.id.ib_favorite);
        AppDriver.back();
        SystemClock.sleep(1000); // Robolectric's clock: the next favourite is a second younger
        AppDriver.click(openExhibit(route, "1"), R.id.ib_favorite);
        AppDriver.back();
        // The first back leaves the exhibit page and the second leaves the route page, reaching
        // home.
        AppDriver.back();

        FavoritesActivity favourites = openFromDrawer(R.id.tv_my_favorite, FavoritesActivity.class);
        ListViewCompat lv = favourites.findViewById(R.id.lv);
        AppDriver.waitFor("3 rows", () -> lv.getCount() == 3);
        // 故宫博物院's two exhibits come first, in the order they were favourited, and 卢浮宫's 蒙娜丽莎 comes
        // last although it was favourited first. An empty title marks a row that shares the
        // previous row's museum.
        String[][] expected = { { "故宫博物院", "千里江山图" }, { "", "清明上河图" }, { "卢浮宫", "蒙娜丽莎" } };
        for (int i = 0; i < 3; i++) {
            View row = row(lv, i);
            // The museum header shows only on the first row of each museum group.
            int header = expected[i][0].isEmpty() ? View.GONE : View.VISIBLE;
            assertEquals(header, row.findViewById(R.id.tv_title).getVisibility());
            assertEquals(expected[i][0], text(row, R.id.tv_title));
            assertEquals(expected[i][1], text(row, R.id.tv_exhibi_name));
        }
        assertEquals(View.GONE, favourites.findViewById(R.id.rl_no_fav).getVisibility());

        // Row 2 is 蒙娜丽莎, so the exhibit page must get museum 6 and exhibit 6001.
        tap(lv, 2);
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        assertEquals("6", exhibit.getIntent().getStringExtra("museum_id"));
        assertEquals("6001", exhibit.getIntent().getStringExtra("exhibi_id"));
        AppDriver.back();

        // Deleting 千里江山图 moves 清明上河图 up to row 0, and as its museum's first row it now shows the
        // header.
        delete(lv, 0);
        assertEquals("故宫博物院", text(row(lv, 0), R.id.tv_title));
        assertEquals("清明上河图", text(row(lv, 0), R.id.tv_exhibi_name));
        // One favourite is left after this, so the empty panel stays hidden until the last delete.
        delete(lv, 1);
        assertEquals(View.GONE, favourites.findViewById(R.id.rl_no_fav).getVisibility());
        delete(lv, 0);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.rl_no_fav).getVisibility());
        // The deletes reach the store, not just the list.
        assertTrue(MCache.getFavorites().isEmpty());
    }

    /** The list comes back empty after the last favourite is removed on its exhibit's page. */
    @Test
    public void unfavouritingTheLastFavouriteOnItsPageShowsTheEmptyPanelOnReturn() {
        AppDriver.tapBanner(home, 2);
        AppDriver.click(AppDriver.next(ExhibiDetailActivity.class), R.id.ib_favorite);
        AppDriver.back();
        FavoritesActivity favourites = openFromDrawer(R.id.tv_my_favorite, FavoritesActivity.class);
        ListViewCompat lv = favourites.findViewById(R.id.lv);
        AppDriver.waitFor("a row", () -> lv.getCount() == 1);
        // The tap opens the favourite's exhibit, where ib_favorite toggles the favourite off.
        tap(lv, 0);
        AppDriver.click(AppDriver.next(ExhibiDetailActivity.class), R.id.ib_favorite);
        AppDriver.back();
        // The list updates when it is shown again, without being reopened.
        assertEquals(0, lv.getCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.rl_no_fav).getVisibility());
    }

    @Test
    public void aNoteIsWrittenOnAnExhibitAndListedUnderItsMuseum() {
        AppDriver.tapBanner(home, 2);
        AppDriver.click(AppDriver.next(ExhibiDetailActivity.class), R.id.ib_note);
        CreateNoteActivity create = AppDriver.next(CreateNoteActivity.class);
        assertEquals("卢浮宫", text(create, R.id.tv_museum_name));
        assertEquals("蒙娜丽莎", text(create, R.id.tv_exhibi_name));
        // An empty note is refused with a toast, and the form stays open.
        AppDriver.click(create, R.id.bt_submit);
        assertEquals("写点什么吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.et_note)).setText("神秘的微笑");
        AppDriver.click(create, R.id.bt_submit);
        assertEquals("发布笔记成功", ShadowToast.getTextOfLatestToast());
        // After publishing, the form closes onto the exhibit page it came from.
        assertTrue(AppDriver.current() instanceof ExhibiDetailActivity);
        AppDriver.back();

        NoteListActivity notes = openFromDrawer(R.id.tv_my_note, NoteListActivity.class);
        ListViewCompat lv = notes.findViewById(R.id.lv);
        AppDriver.waitFor("a row", () -> lv.getCount() == 1);
        View row = row(lv, 0);
        // The row is headed by the museum and shows the exhibit and the note text.
        assertEquals("卢浮宫", text(row, R.id.tv_title));
        assertEquals("蒙娜丽莎", text(row, R.id.tv_exhibi_name));
        assertEquals("神秘的微笑", text(row, R.id.tv_note));
        assertEquals(View.GONE, notes.findViewById(R.id.rl_no_note).getVisibility());
    }

    @Test
    public void aNoteIsOpenedEditedAndSavedAndItsLinkOpensItsExhibit() {
        writeNote("微笑");
        NoteListActivity notes = openFromDrawer(R.id.tv_my_note, NoteListActivity.class);
        ListViewCompat lv = notes.findViewById(R.id.lv);
        AppDriver.waitFor("a row", () -> lv.getCount() == 1);
        tap(lv, 0);
        NoteEditActivity note = AppDriver.next(NoteEditActivity.class);
        assertEquals("微笑", text(note, R.id.tv_note));

        // Tapping the note text switches to edit mode, which shows the edit buttons.
        AppDriver.click(note, R.id.tv_note);
        assertEquals(View.VISIBLE, note.findViewById(R.id.rl_edit_bt).getVisibility());
        EditText editor = note.findViewById(R.id.et_note);
        // Saving empty text is refused with a toast.
        editor.setText("");
        AppDriver.click(note, R.id.tv_ok);
        assertEquals("什么都没有写啊", ShadowToast.getTextOfLatestToast());
        // Edit mode is entered again before the second attempt.
        AppDriver.click(note, R.id.tv_note);
        editor.setText("神秘的微笑");
        AppDriver.click(note, R.id.tv_ok);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The edited text is saved to the store, as the first note.
        assertEquals("神秘的微笑", MCache.getNotes().get(0).getNote());

        // ll_link opens the note's own exhibit, 6001.
        AppDriver.click(note, R.id.ll_link);
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        assertEquals("6001", exhibit.getIntent().getStringExtra("exhibi_id"));
        AppDriver.back();
        // Two backs return through the note page to the list, which now shows the edited text.
        AppDriver.back();
        assertEquals("神秘的微笑", text(row(lv, 0), R.id.tv_note));
    }

    /** A note of another exhibit, picked on an exhibit's page, keeps its own exhibit. */
    @Test
    public void aNotePickedOnAnotherExhibitsPageLinksToItsOwnExhibit() {
        writeNote("微笑");
        AppDriver.tapBanner(home, 1);
        // Banner 1 leads to the route, and place 1 is 清明上河图, not the exhibit the note was written
        // on.
        ExhibiDetailActivity other = openExhibit(AppDriver.next(RouteDetailActivity.class), "1");
        // With a note already stored, ib_note on this page shows the popup list noteLv of notes
        // instead of opening the form.
        AppDriver.click(other, R.id.ib_note);
        ListView popup = other.findViewById(R.id.noteLv);
        View item = row(popup, 0);
        assertEquals("微笑", text(item, R.id.contentTv));
        // The item click passes position 0 and id 0.
        popup.performItemClick(item, 0, 0);
        NoteEditActivity note = AppDriver.next(NoteEditActivity.class);
        // The note page names the note's own exhibit, 蒙娜丽莎, not the page it was picked on.
        assertEquals("蒙娜丽莎", text(note, R.id.tv_exhibi_name));
        AppDriver.click(note, R.id.ll_link);
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        assertEquals("6", exhibit.getIntent().getStringExtra("museum_id"));
        assertEquals("6001", exhibit.getIntent().getStringExtra("exhibi_id"));
    }

    @Test
    public void aDeletedNoteLeavesTheListAndStaysOutWhenTheListIsOpenedAgain() {
        writeNote("微笑");
        NoteListActivity notes = openFromDrawer(R.id.tv_my_note, NoteListActivity.class);
        ListViewCompat lv = notes.findViewById(R.id.lv);
        AppDriver.waitFor("a row", () -> lv.getCount() == 1);
        delete(lv, 0);
        // Removing the only note shows the empty panel.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.rl_no_note).getVisibility());
        AppDriver.back();

        // The list is opened anew, so its count of 0 comes from the stored notes rather than the
        // old screen.
        notes = openFromDrawer(R.id.tv_my_note, NoteListActivity.class);
        assertEquals(0, ((ListView) notes.findViewById(R.id.lv)).getCount());
        assertTrue(MCache.getNotes().isEmpty());
    }
}
