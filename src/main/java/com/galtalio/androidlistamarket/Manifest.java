package com.galtalio.androidlistamarket;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Custom permission names declared by the app, exposed as string constants.
     */
    public static final class permission {
        /**
         * Permission to receive GCM messages
         */
        public static final String C2D_MESSAGE="com.galtalio.androidlistamarket.permission.C2D_MESSAGE";
    }
}
