/*
 * Drives the home page's location entry end to end under Robolectric, against a local server that
 * is started before and stopped after every test. The fix helper plants a last-known GPS location
 * in the shadow LocationManager and a one-address result in the geocoder's shadow. It must run
 * before the page tries to locate, or before "again" is tapped. openLocPage then launches home,
 * taps its entry and returns the location page, and each test follows one outcome: a single museum
 * card, a Baidu map, a MapQuest map, or the failure panel with its retry and list buttons.
 */
package com.dallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dallavel.ui.BaiduMapActivity;
import com.dallavel.ui.GetLocActivity;
import com.dallavel.ui.MainActivity;
import com.dallavel.ui.MapquestMapActivity;
import com.dallavel.ui.MuseumActivity;
import com.dallavel.ui.MuseumsActivity;
import com.mapquest.android.maps.DefaultItemizedOverlay;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.OverlayItem;
import com.obnebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Home's "location" entry finds the museums near the fix and shows one, or a map of several. */
@RunWith(RobolectricTestRunner.class)
public class NearMeTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void aFixNearOneMuseumShowsItsCardWhichOpensIt() {
        // A fix this close to museum 1 alone leads to its card rather than a map; the card's name
        // and the later museum_id extra both check that it is museum 1.
        fix(39.9163, 116.3972, "北京市");
        GetLocActivity loc = openLocPage();
        AppDriver.waitFor("the museum card", () -> shown(loc, R.id.ll_museum));
        assertEquals("故宫博物院", ((TextView) loc.findViewById(R.id.tv_museum_name)).getText().toString());
        // While the card is up, both the locating panel and the failure panel must be hidden.
        assertTrue(!shown(loc, R.id.rl_loc) && !shown(loc, R.id.rl_loc_fail));

        AppDriver.click(loc, R.id.ll_museum);
        // The card passes the museum's id to the museum page as the string extra museum_id.
        assertEquals("1", AppDriver.next(MuseumActivity.class).getIntent().getStringExtra("museum_id"));
    }

    @Test
    public void severalMuseumsInAChineseProvinceOpenTheBaiduMap() {
        // A fix a little farther out, with a Chinese province from the geocoder, finds three
        // museums and opens the Baidu map, whereas the next test's fix abroad opens MapQuest.
        fix(39.99, 116.3, "北京市");
        GetLocActivity loc = openLocPage();
        BaiduMapActivity map = AppDriver.next(BaiduMapActivity.class);
        // The toast counts the museums found, three here, and the location page finishes itself
        // once the map is open.
        assertEquals("北京附近有3家博物馆", ShadowToast.getTextOfLatestToast());
        assertTrue(loc.isFinishing());

        BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.mv)).getMap();
        // Markers are added after the page opens, so the test waits for all three before reading
        // them.
        AppDriver.waitFor("3 markers", () -> baidu.getMarkers().size() == 3);
        Set<String> ids = new HashSet<>();
        // Each marker carries its museum id under "id" in its extra-info bundle; gathering them in
        // a set checks ids 1 to 3 in any order.
        for (Marker m : baidu.getMarkers()) {
            ids.add(m.getExtraInfo().getString("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), ids);

        Marker marker = baidu.getMarkers().get(0);
        // performMarkerClick stands for a tap, and the museum page opened must receive the id from
        // the tapped marker's bundle.
        baidu.performMarkerClick(marker);
        assertEquals(marker.getExtraInfo().getString("id"),
                AppDriver.next(MuseumActivity.class).getIntent().getStringExtra("museum_id"));
    }

    @Test
    public void severalMuseumsAbroadOpenTheMapQuestMap() {
        fix(48.8584, 2.2945, "Île-de-France");
        openLocPage();
        MapquestMapActivity map = AppDriver.next(MapquestMapActivity.class);

        // The museum items live in the first overlay of the map view.
        DefaultItemizedOverlay overlay =
                (DefaultItemizedOverlay) ((MapView) map.findViewById(R.id.map)).getOverlays().get(0);
        // Museum 8's thumbnail fails to load: its marker shows the logo instead.
        AppDriver.waitFor("3 items", () -> overlay.getItems().size() == 3);
        // Item titles hold the museum ids, here 6 to 8.
        Set<String> ids = new HashSet<>();
        for (OverlayItem item : overlay.getItems()) {
            ids.add(item.getTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("6", "7", "8")), ids);

        // A cleared focus opens nothing.
        overlay.setFocus(null);
        // Only focusing a real item opens its museum, with the item's title passed as museum_id.
        OverlayItem item = overlay.getItems().get(0);
        overlay.setFocus(item);
        assertEquals(item.getTitle(), AppDriver.next(MuseumActivity.class).getIntent().getStringExtra("museum_id"));
    }

    /** No fix shows the failure panel; "again" locates anew, and where no museum is near it says so and closes. */
    @Test
    public void aFailedFixShowsTheFailurePanelAndAgainRetries() {
        // No fix has been planted when the page opens, so locating fails and the failure panel
        // shows.
        GetLocActivity loc = openLocPage();
        AppDriver.waitFor("the failure panel", () -> shown(loc, R.id.rl_loc_fail));

        // The fix is planted only now, so the retry started by "again" is the first attempt that
        // can succeed.
        fix(30.6586, 104.0648, "四川省");
        AppDriver.click(loc, R.id.tv_again);
        // Checked right after the tap: the locating panel is back and the failure panel hidden.
        assertTrue(shown(loc, R.id.rl_loc) && !shown(loc, R.id.rl_loc_fail));
        // This fix has no museum near it, so the page toasts and finishes, leaving home on top.
        AppDriver.waitFor("the page to close", loc::isFinishing);
        assertEquals("您附近还没有开放导览的博物馆", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.current() instanceof MainActivity);
    }

    /** "all museums" on the failure panel opens the museum list in its place. */
    @Test
    public void allMuseumsOnTheFailurePanelOpensTheList() {
        GetLocActivity loc = openLocPage();
        AppDriver.waitFor("the failure panel", () -> shown(loc, R.id.rl_loc_fail));

        // The list replaces the location page, which finishes rather than staying beneath it.
        AppDriver.click(loc, R.id.tv_all);
        AppDriver.next(MuseumsActivity.class);
        assertTrue(loc.isFinishing());
    }

    /** Sets the fix Android's location service gives, and the province of its address. */
    private static void fix(double lat, double lng, String province) {
        Context app = RuntimeEnvironment.getApplication();
        // The fix is registered for the GPS provider, the same provider name used as the key on
        // the next line.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Setting the last known location on the shadow lets the app read a fix without any real
        // location updates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Only the admin area is filled in; that field carries the province.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        // The shadow belongs to the geocoder that LocationClient.getGeocoder returns for this
        // application, and it is given this one-address list to return.
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Arrays.asList(address));
    }

    private static GetLocActivity openLocPage() {
        // Each call launches a new home with ACTION_MAIN. Note that the id rl_loc names home's
        // entry here but the locating panel on GetLocActivity.
        MainActivity home = AppDriver.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AppDriver.click(home, R.id.rl_loc);
        return AppDriver.next(GetLocActivity.class);
    }

    /**
     * Only the view's own visibility flag is read, not its parents', so a VISIBLE view inside a
     * hidden parent still counts as shown.
     */
    private static boolean shown(GetLocActivity loc, int id) {
        return loc.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
