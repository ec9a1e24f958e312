package com.dallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dallavel.model.HttpModel;
import com.dallavel.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cache rules the jobs rest on: MCache's names keep exhibits and their read flags apart; only
 * good replies are accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class MCacheTest {

	@Test
	public void namesKeepApartWhatTheyStore() {
		// mid and eid are joined without a clash: exhibit 23 of museum 1 is not exhibit 3 of museum 12.
		CacheUtils.cacheString(MCache.getExhibiName("1", "23"), "{\"id\":\"23\",\"name\":\"鼎\"}");
		assertNull(MCache.getExhibi("12", "3"));
		assertEquals("鼎", MCache.getExhibi("1", "23").getName());

		// The read flag sits beside the exhibit without replacing it.
		CacheUtils.cacheObj(MCache.getExhibiReadedName("1", "23"), true);
		assertTrue(CacheUtils.getBoolean(MCache.getExhibiReadedName("1", "23")));
		assertEquals("鼎", MCache.getExhibi("1", "23").getName());
	}

	@Test
	public void onlySuccessfulRepliesWithDataAreAccepted() {
		assertTrue(MApi.updateHttpModel(reply("{\"err\":0,\"datas\":\"[1]\",\"ts\":\"5\"}")));
		assertFalse(MApi.updateHttpModel(reply("{\"err\":1,\"msg\":\"sign\",\"datas\":\"[1]\"}")));
		assertFalse(MApi.updateHttpModel(reply("{\"err\":0,\"update\":0,\"datas\":\"\"}")));
		assertFalse(MApi.updateHttpModel(reply("not json")));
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
