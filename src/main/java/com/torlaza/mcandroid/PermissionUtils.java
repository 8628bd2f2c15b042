/*
 * Wraps Android runtime-permission checks and requests. checkPermission and requestPermission
 * cover network state, camera and storage, while the camera pair covers camera and storage only.
 * Each check returns true only when every permission it tests is granted. Both request methods
 * pass PERMISSION_REQUEST_CODE, so the result handler sees the same code for either request.
 */
package com.torlaza.mcandroid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

	/**
	 * Passed to requestPermissions; the activity's onRequestPermissionsResult gets it back and
	 * uses it to match the answer to this request.
	 */
	public static int PERMISSION_REQUEST_CODE = 200;
	public static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * True only when the four runtime permissions are granted. If any one is missing, the result is false.
	 * MANAGE_DOCUMENTS is not required, since ordinary apps are never granted it.
	 */
	public static boolean checkPermission(Application application) {
		// For each name, checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED; the
		// results are combined in the condition below.
		int result = ContextCompat.checkSelfPermission(application,
				Manifest.permission.ACCESS_NETWORK_STATE);
		int result1 = ContextCompat.checkSelfPermission(application,
				Manifest.permission.CAMERA);

		int result2 = ContextCompat.checkSelfPermission(application,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result3 = ContextCompat.checkSelfPermission(application,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		int result4 = ContextCompat.checkSelfPermission(application,
				Manifest.permission.MANAGE_DOCUMENTS);
		
		// A single denied result makes the whole condition false, so partial grants count as not
		// permitted.
		if ((result == PackageManager.PERMISSION_GRANTED)
				&& (result1 == PackageManager.PERMISSION_GRANTED)
				&& (result2 == PackageManager.PERMISSION_GRANTED)
				&& (result3 == PackageManager.PERMISSION_GRANTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Asks for the permissions that checkPermission tests, plus MANAGE_DOCUMENTS. The grant result comes back
	 * to the activity tagged with PERMISSION_REQUEST_CODE.
	 */
	public static void requestPermission(LoginActivity loginActivity) {
		// The system shows prompts only for permissions not yet granted and answers
		// asynchronously, so the caller should re-check in its result callback rather than right
		// after this call.
		ActivityCompat.requestPermissions(loginActivity, new String[] {
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
				Manifest.permission.MANAGE_DOCUMENTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_CODE);

	}

	/**
	 * Returns true only when camera, external-storage write and external-storage read are all
	 * granted. Unlike checkPermission, it does not test ACCESS_NETWORK_STATE.
	 */
	public static boolean checkPermissionForCamera(Activity loginActivity) {
		int result1 = ContextCompat.checkSelfPermission(loginActivity,
				Manifest.permission.CAMERA);
		int result2 = ContextCompat.checkSelfPermission(loginActivity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result3 = ContextCompat.checkSelfPermission(loginActivity,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		if ((result1 == PackageManager.PERMISSION_GRANTED)
				&& (result2 == PackageManager.PERMISSION_GRANTED)
				&& (result3 == PackageManager.PERMISSION_GRANTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Requests exactly the three permissions that checkPermissionForCamera tests. The outcome
	 * arrives later through the activity's result callback, with the shared request code.
	 */
	public static void requestPermissionForCamera(Activity loginActivity) {
		ActivityCompat.requestPermissions(loginActivity, new String[] {
				Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE },
				PERMISSION_REQUEST_CODE);

	}
}
