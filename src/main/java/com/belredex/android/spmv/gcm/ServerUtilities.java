package com.belredex.android.spmv.gcm;

import android.content.Context;

import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.web.WebSevice;

/**
 * Tells the app server the device's push registration id; the id is stored there against the
 * member.
 */
public final class ServerUtilities {

	public static void register(Context context, String name, String email, String regId) {
		WebSevice.RegisterForGCM(regId, Kernel.MemberNo);
	}

	/**
	 * Stores an empty id, so the server knows the device has none any more.
	 */
	public static void unregister(Context context, String regId) {
		WebSevice.RegisterForGCM("", Kernel.MemberNo);
	}
}
