package com.dallavel.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (weakly, as nothing unregisters them) so all can be closed at once.
 */
public class ActivityManager {

	private static final ActivityManager INSTANCE = new ActivityManager();

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static ActivityManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Drops activities already gone or finishing, then adds this one.
	 */
	public synchronized void addActivity(Activity activity) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null || a.isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	public void finishAllActivity() {
		List<WeakReference<Activity>> all;
		synchronized (this) {
			all = new ArrayList<WeakReference<Activity>>(activities);
			activities.clear();
		}
		for (WeakReference<Activity> ref : all) {
			Activity a = ref.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
	}
}
