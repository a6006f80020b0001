// Stand-in for the AdMob SDK (not available here): AdSize.
package com.google.android.gms.ads;

/**
 * An ad's size in dp; the stand-in's views do not size themselves by it.
 */
public final class AdSize {

	/** Full screen width (-1) and automatic height (-2). */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
