package com.ishow.common.utils.image.select;

import android.content.Intent;

/**
 * Stand-in for the ishow common library's photo picker (not served by any registry). No photo is
 * ever asked for here, so there is no result to hand on.
 */
public class SelectPhotoUtils {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
