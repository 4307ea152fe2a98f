/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.belredex.android.spmv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belredex.android.spmv.permission.C2D_MESSAGE";
    }
}
