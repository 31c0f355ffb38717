// Stand-in for the analytics tracker: the analytics service is not rebuilt, so send drops the hit.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {
	public void send(Map<String, String> hit) {
	}
}
