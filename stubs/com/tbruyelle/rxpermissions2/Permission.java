// Replacement for RxPermissions' Permission (a utility library no registry serves): the answer to
// a permission request; for a combined request, name joins the names, granted means all were
// granted and shouldShowRequestPermissionRationale means a refused one may still be asked again.
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
