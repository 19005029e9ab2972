// Stand-in for the album picker's picked-photo record: the local file path of the picked image.
package com.baijiahulian.common.cropperv2.model;

public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
