/*
 * Carries the outcome of a pick for one request code. isPicker stays false until addData is
 * called; addData marks the result as picked and replaces any earlier items with the new list.
 */
package com.elnodor.edit.mseven.entity;

import java.util.ArrayList;

public class PickerMediaResult {
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;
    private final int requestCode;

    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPicker() {
        return isPicker;
    }

    public void addData(ArrayList<MediaModel> data) {
        isPicker = true;
        resultData.clear();
        resultData.addAll(data);
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
