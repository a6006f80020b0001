/*
 * Holds a name given at construction and an enabled flag that stays true until setEnabled changes
 * it.
 */
package com.prisario.ads;

import android.content.Context;

/**
 * 广告配置
 */
public class AdConfig {

	private String name;

	private boolean enabled = true;

	public AdConfig(Context context, String name) {
		this.name = name;

	}
 

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
