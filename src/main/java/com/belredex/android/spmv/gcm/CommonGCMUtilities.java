package com.belredex.android.spmv.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the constants and the broadcast helper for GCM messages; it is final and has only static
 * members.
 */
public final class CommonGCMUtilities {
	
	// GCM send endpoint
    public static final String SERVER_URL = "https://android.googleapis.com/gcm/send"; 

    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "AndroidHive GCM";

    /**
     * Receivers must filter on this exact action string, or displayMessage never reaches them.
     */
    public static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

    /**
     * Extra key under which displayMessage puts the text; receivers read it with the same key.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // The intent has only an action and no target component, so every receiver registered for
        // that action gets it.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
	
}
