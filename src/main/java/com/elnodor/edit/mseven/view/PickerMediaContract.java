/*
 * Launches the media picker for a PickerMediaParameter and answers a PickerMediaResult carrying
 * the request code it was launched with.
 */
package com.elnodor.edit.mseven.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnodor.edit.mseven.activity.PickerMediaActivity;
import com.elnodor.edit.mseven.entity.MediaModel;
import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.entity.PickerMediaResult;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    /**
     * Saved by the last createIntent so that parseResult can tag the result. A second launch
     * before the first result is parsed overwrites it.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        // A null input launches with default parameters and the default request code.
        if (input == null) {
            input = new PickerMediaParameter();
        }
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaParameter.PICKER_MEDIA, input);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, @Nullable Intent intent) {
        PickerMediaResult result = new PickerMediaResult(requestCode);
        // A non-OK result, a missing intent, or a null or empty list each give a result that
        // carries only the request code, with no data added.
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            ArrayList<MediaModel> data = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
            if (data != null && !data.isEmpty()) {
                result.addData(data);
            }
        }
        return result;
    }
}
