package com.belredex.android.spmv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown to a member an admin has blocked. The database is gone in this state, so it reads
 * nothing.
 */
public class FrgmBlockedByAdmin extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frgm_blocked_by_admin, container, false);
	}
}
