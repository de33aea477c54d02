/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.dratelor.xunwei.precaution;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dratelor.xunwei.precaution.permission.JPUSH_MESSAGE";
    }
}
