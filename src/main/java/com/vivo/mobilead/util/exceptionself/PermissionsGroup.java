/*
 * Holds the permission names that isPermissionRegistered requires the manifest to declare.
 */
package com.vivo.mobilead.util.exceptionself;

public class PermissionsGroup {

    public final static String[] persionGroups = new String[]{

    };
}
