// Replacement for MaterialFilePicker (a utility library no registry serves): start() opens
// Android's own ACTION_GET_CONTENT picker for any file with the request code. That picker lists
// files its own way, so the directory and hidden-file settings have nothing to act on.
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

public class MaterialFilePicker {

    private Activity activity;
    private int requestCode;

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MaterialFilePicker withFilterDirectories(boolean directoriesFilter) {
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
