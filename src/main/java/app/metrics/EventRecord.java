/*
 * Value object for a named event, with its origin, parameter Bundle and timestamp, convertible to
 * and from EventParcel.
 */
package app.metrics;

import android.os.Bundle;

import app.text.StringBuilders;

public final class EventRecord {
	public final String name;
	public final String origin;
	public final Bundle params;
	public final long timestamp;

	public EventRecord(String name, String origin, Bundle params, long timestamp) {
		this.name = name;
		this.origin = origin;
		this.params = params;
		this.timestamp = timestamp;
	}

	public static EventRecord fromParcel(EventParcel event) {
		return new EventRecord(event.name, event.origin, event.params.toBundle(), event.timestamp);
	}

	public final EventParcel toParcel() {
		// The Bundle copy constructor gives the parcel its own mapping set, so later puts on
		// either side do not reach the other.
		return new EventParcel(name, new EventParams(new Bundle(params)), origin, timestamp);
	}

	@Override
	public final String toString() {
		String origin = this.origin;
		String name = this.name;
		String paramsText = params.toString();
		int originLength = String.valueOf(origin).length();
		int nameLength = String.valueOf(name).length();
		// The constant 21 covers the three labels: "origin=" (7) + ",name=" (6) + ",params=" (8).
		// String.valueOf counts a null origin or name as the 4 characters of "null".
		StringBuilder sb = new StringBuilder(originLength + 21 + nameLength + paramsText.length());
		sb.append("origin=");
		sb.append(origin);
		sb.append(",name=");
		sb.append(name);
		return StringBuilders.appendAndBuild(sb, ",params=", paramsText);
	}
}
