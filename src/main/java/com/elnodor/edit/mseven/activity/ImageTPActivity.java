/*
 * Casts pictures: TPActivity with the picture type.
 */
package com.elnodor.edit.mseven.activity;

import com.toupin.lib.screening.DLNAPlayer;

public class ImageTPActivity extends TPActivity {
    @Override
    protected int defaultType() {
        return DLNAPlayer.TYPE_IMAGE;
    }
}
