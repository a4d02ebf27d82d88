/*
 * Exposes the JPUSH_MESSAGE permission name as a string constant.
 */
package com.dalvidor.du.carobject;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.dalvidor.du.carobject.permission.JPUSH_MESSAGE";
	}
}
