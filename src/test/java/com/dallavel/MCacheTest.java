package com.dallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dallavel.model.Favorite;
import com.dallavel.model.HttpModel;
import com.dallavel.model.Note;
import com.dallavel.utils.CacheUtils;
import com.dallavel.utils.DirUtils;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cache rules the jobs rest on: what api/ stores under MCache's names reads back through
 * MCache's getters; notes and favourites persist and leave their lists when removed; only good
 * replies are accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class MCacheTest {

	@Before
	public void clearLocalData() {
		for (String dir : new String[] { DirUtils.getDateCacheDir(), DirUtils.getTsCacheDir(),
				DirUtils.getNoteCacheDir(), DirUtils.getFavoriteCacheDir() }) {
			File[] files = new File(dir).listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	/** What MBaseMethod does with an accepted reply: datas under the cache name, then its ts. */
	private static void store(String cacheName, String datas, String ts) {
		CacheUtils.cacheString(cacheName, datas);
		MCache.setTs(ts, "ts-" + cacheName);
	}

	@Test
	public void repliesReadBackUnderTheirNames() {
		store(MCache.getMuseumName("1"), "{\"id\":\"1\",\"name_cn\":\"故宫\"}", "100");
		assertEquals("故宫", MCache.getMuseum("1").getCnName());
		assertNull(MCache.getMuseum("2"));
		assertEquals("100", MCache.getTs("ts-" + MCache.getMuseumName("1")));

		store(MCache.getMuseumsName(), "{\"recommend\":[{\"id\":\"1\"}],\"internal\":[],\"oversea\":[]}", "1");
		assertEquals("1", MCache.getMuseums().getRecommend().get(0).getId());

		// WelcomeActivity fetches the home banners with mid "0"; MainActivity reads them without a mid.
		store(MCache.getMuseumBannersName("0"), "[{\"title\":\"a\"},{\"title\":\"b\"}]", "1");
		assertEquals(2, MCache.getMuseumBanners().size());

		store(MCache.getRoutesName("1"), "[{\"id\":\"r1\",\"exhibis\":[{\"id\":\"5\",\"eid\":\"5\"}]}]", "1");
		assertEquals("5", MCache.getRoutes("1").get(0).getExhibis().get(0).getEid());

		store(MCache.getRouteMapsName("1", "r1"), "[{\"img_hash\":\"h\",\"img_file_ori\":\"f.png\",\"img_width\":40}]", "1");
		assertEquals(40, MCache.getRouteMaps("1", "r1").get(0).getImgWidth());
		assertTrue(MCache.getRouteMaps("1", "r1").get(0).getImageUrlOri().endsWith("/h/f.png"));

		store(MCache.getExhibiName("1", "23"), "{\"id\":\"23\",\"name\":\"鼎\"}", "1");
		assertNull(MCache.getExhibi("12", "3"));
		assertEquals("鼎", MCache.getExhibi("1", "23").getName());

		// The read flag sits beside the exhibit without replacing it.
		CacheUtils.cacheObj(MCache.getExhibiReadedName("1", "23"), true);
		assertTrue(CacheUtils.getBoolean(MCache.getExhibiReadedName("1", "23")));
		assertEquals("鼎", MCache.getExhibi("1", "23").getName());
	}

	@Test
	public void tsIsZeroUntilStoredAndWhileItsDataIsMissing() {
		String name = MCache.getRouteItemName("1", "r1");
		assertEquals("0", MCache.getTs("ts-" + name));
		MCache.setTs("7", "ts-" + name);
		assertEquals("0", MCache.getTs("ts-" + name));
		CacheUtils.cacheString(name, "{\"id\":\"r1\"}");
		assertEquals("7", MCache.getTs("ts-" + name));
	}

	@Test
	public void notesPersistAndADeletedNoteLeavesTheList() {
		Note note = new Note();
		note.setId("n1");
		note.setMid("1");
		note.setEid("23");
		note.setNote("text");
		note.setCreateTime(1000L);
		MCache.cacheNote(note);
		Note other = new Note();
		other.setId("n2");
		other.setCreateTime(2000L);
		MCache.cacheNote(other);

		assertEquals(2, MCache.getNotes().size());
		// Found by its id even from another exhibit's page.
		assertEquals("text", MCache.getNote("9", "9", "n1").getNote());

		Note edited = MCache.getNotes().get(0);
		edited.setDeleted(1);
		MCache.cacheNote(edited);
		List<Note> notes = MCache.getNotes();
		assertEquals(1, notes.size());
		assertEquals("n2", notes.get(0).getId());
	}

	@Test
	public void anUnfavouritedExhibitLeavesTheFavourites() {
		Favorite favorite = new Favorite();
		favorite.setMid("1");
		favorite.setEid("23");
		favorite.setExhibiName("鼎");
		favorite.setFavorite(1);
		MCache.cacheFavorite(favorite);
		assertEquals(1, MCache.getFavorite("1", "23").getFavorite());
		assertNull(MCache.getFavorite("12", "3"));
		assertEquals("鼎", MCache.getFavorites().get(0).getExhibiName());

		Favorite removed = MCache.getFavorites().get(0);
		removed.setFavorite(0);
		MCache.cacheFavorite(removed);
		assertTrue(MCache.getFavorites().isEmpty());
		assertEquals(0, MCache.getFavorite("1", "23").getFavorite());
	}

	@Test
	public void onlySuccessfulRepliesWithDataAreAccepted() {
		assertTrue(MApi.updateHttpModel(reply("{\"err\":0,\"datas\":\"[1]\",\"ts\":\"5\"}")));
		assertFalse(MApi.updateHttpModel(reply("{\"err\":1,\"msg\":\"sign\",\"datas\":\"[1]\"}")));
		assertFalse(MApi.updateHttpModel(reply("{\"err\":0,\"update\":0,\"datas\":\"\"}")));
		assertFalse(MApi.updateHttpModel(reply("not json")));
		assertNotEquals(MCache.getExhibiName("1", "23"), MCache.getExhibiReadedName("1", "23"));
	}

	/** Parsed as MBaseMethod parses a reply: null when it is not JSON. */
	private static HttpModel reply(String body) {
		try {
			return JSON.parseObject(body, HttpModel.class);
		} catch (Exception e) {
			return null;
		}
	}
}
