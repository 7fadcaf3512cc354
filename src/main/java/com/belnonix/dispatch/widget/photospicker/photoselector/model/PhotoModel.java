/*
 * Serializable holder for one picked photo: its original path, a checked flag and a from-network
 * flag, with plain setters and getters, so the object can travel inside an Intent or Bundle.
 */
package com.belnonix.dispatch.widget.photospicker.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private String originalPath;
    private boolean checked;
    private boolean fromNet;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }
}
