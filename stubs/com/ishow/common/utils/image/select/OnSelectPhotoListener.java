package com.ishow.common.utils.image.select;

import java.util.List;

/**
 * Stand-in for the ishow common library's photo selection callback (not served by any registry).
 */
public interface OnSelectPhotoListener {
    void onSelectedPhoto(List<String> photoPaths, String photoPath);
}
