/*
 * Casts audio: TPActivity with the audio type. Opened without MODEL_LIST it lets the user pick one
 * audio file at once and casts it; cancelling the picker closes the screen.
 */
package com.elnodor.edit.mseven.activity;

import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.view.PickerMediaContract;
import com.toupin.lib.screening.DLNAPlayer;

public class AudioTPActivity extends TPActivity {
    @Override
    protected int defaultType() {
        return DLNAPlayer.TYPE_AUDIO;
    }

    @Override
    protected void init() {
        super.init();
        if (!mList.isEmpty()) {
            return;
        }
        registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker() && !result.getResultData().isEmpty()) {
                mList.add(result.getResultData().get(0));
                castAt(mList.size() - 1);
            } else {
                finish();
            }
        }).launch(new PickerMediaParameter().audio().max(1));
    }
}
