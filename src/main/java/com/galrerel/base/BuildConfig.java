package com.galrerel.base;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
