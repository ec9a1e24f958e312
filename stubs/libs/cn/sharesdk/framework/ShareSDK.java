// Stand-in for ShareSDK's entry point: hands out platforms and records what reached the share service.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

	/** One share that reached the service: the platform's name and the params. */
	public static class Shared {
		public final String platform;
		public final Platform.ShareParams params;

		Shared(String platform, Platform.ShareParams params) {
			this.platform = platform;
			this.params = params;
		}
	}

	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	private static final List<Shared> SHARED = Collections.synchronizedList(new ArrayList<Shared>());

	/** No-op: the stand-in needs no set-up. */
	public static void initSDK(Context context) {
	}

	/** The platform of that name, one instance per name, never null. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = PLATFORMS.get(name);
		if (p == null) {
			p = new Platform(name);
			PLATFORMS.put(name, p);
		}
		return p;
	}

	/** Run hook: every share so far, oldest first; a run may clear() it. */
	public static List<Shared> getShared() {
		return SHARED;
	}

	static void record(String platform, Platform.ShareParams params) {
		SHARED.add(new Shared(platform, params));
	}
}
