/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.mellatro.english_error;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.mellatro.english_error.permission.C2D_MESSAGE";
    }
}
