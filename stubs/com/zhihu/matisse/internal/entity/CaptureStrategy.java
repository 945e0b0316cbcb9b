// Replacement for Matisse's CaptureStrategy (a utility library no registry serves): where a photo
// taken from the picker would be stored. The system picker used here takes no photos itself.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
