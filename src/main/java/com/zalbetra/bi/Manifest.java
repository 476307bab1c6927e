/*
 * Defines the app's C2D_MESSAGE permission name as a string constant nested under
 * Manifest.permission.
 */
package com.zalbetra.bi;

public final class Manifest
{
	static public final class permission
	{
		static public final String C2D_MESSAGE = "com.zalbetra.bi.permission.C2D_MESSAGE";
	};
}
