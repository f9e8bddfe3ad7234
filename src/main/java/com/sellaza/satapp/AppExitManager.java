/*
 * Keeps one process-wide list of open screens behind a lazily built instance that every caller
 * shares. exit copies and empties the list under the lock, then finishes each screen outside it,
 * so a screen that calls removeActivity while finishing cannot change the list being walked.
 */
package com.sellaza.satapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that must close when the user leaves the app; exit() finishes them all.
 */
public class AppExitManager {

	private static AppExitManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private AppExitManager() {
	}

	public static synchronized AppExitManager getInstance() {
		if (instance == null) {
			instance = new AppExitManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// The contains check keeps each screen in the list at most once, so adding it twice is
		// harmless.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every registered screen and the given one. */
	public void exit(Activity activity) {
		List<Activity> open;
		synchronized (this) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity a : open) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
