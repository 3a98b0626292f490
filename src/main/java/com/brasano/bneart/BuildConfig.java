package com.brasano.bneart;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
