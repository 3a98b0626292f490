/*
 * Declares the maps-receive permission name as a string constant.
 */
package com.brasano.bneart;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.brasano.benart.permission.MAPS_RECEIVE";
	}
}
