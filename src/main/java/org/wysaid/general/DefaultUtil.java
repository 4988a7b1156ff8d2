/*
 * Static helpers that check device camera features through the package manager and compare the
 * running SDK level.
 */
package org.wysaid.general;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 *  (不要初始化这个类)
 */
public final class DefaultUtil
{
	private DefaultUtil()
	{
		// Throwing here also blocks instantiation through reflection.
		throw new UnsupportedOperationException();
	}


	public static boolean hasFlashlight(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public static boolean hasManualSensor(Context context) {
		// The version check runs first, so the manual-sensor feature is only queried on Lollipop
		// or later; older devices report false.
		return isAndroid5() && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_MANUAL_SENSOR);
	}

	public static boolean isAndroid5() {
		return isAtLeastVersion(Build.VERSION_CODES.LOLLIPOP);
	}

	public static boolean isAtLeastVersion(int marketCode) {
		// Inclusive test: running exactly at marketCode counts as true.
		return Build.VERSION.SDK_INT >= marketCode;
	}
}
