/*
 * Holds one stream's min, max, step and type, plus current and def values that both start at cur.
 */
package com.tt.miniapp.game.volume;

public class VolHolder {
	public VolHolder(int min, int max, int cur, int step, int streamType) {
		this.min = min;
		this.max = max;
		current = cur;
		def = cur;
		this.step = step;
		this.streamType = streamType;
	}

	public final int max;
	public final int min;
	public final int step;
	public final int streamType;
	public int current;
	public int def;
}
