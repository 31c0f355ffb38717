// Stand-in for the analytics hit builder: the analytics service is not rebuilt, so an event's
// hit is an empty map that Tracker.send drops.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder();
	}

	public Map<String, String> build() {
		return new HashMap<String, String>();
	}
}
