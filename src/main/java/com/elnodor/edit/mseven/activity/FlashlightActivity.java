/*
 * Flashlight: a switch turns the torch of the first camera that has a flash on and off. The torch
 * is turned off when the screen closes.
 */
package com.elnodor.edit.mseven.activity;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.Switch;
import android.widget.TextView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * The torch state is kept in isOn, which changes only after setTorchMode succeeds. onDestroy reads
 * it to switch the torch off when the screen closes.
 */
public class FlashlightActivity extends AdActivity {
    private CameraManager cameraManager;
    /**
     * Id of the first camera with a flash; null when the device has none.
     */
    private String cameraId;
    private boolean isOn = false;
    private Switch swTorch;
    private TextView tvState;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_flashlight;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("手电筒");
        swTorch = findViewById(R.id.sw_torch);
        tvState = findViewById(R.id.tv_state);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        cameraId = findFlashCamera();
        tvState.setText(cameraId == null ? "设备不支持闪光灯" : "手电筒已关闭");
        // Without a flash camera the switch is disabled, so setTorch is reached only with a
        // non-null cameraId.
        swTorch.setEnabled(cameraId != null);
        swTorch.setOnCheckedChangeListener((v, checked) -> setTorch(checked));
    }

    /**
     * Walks the ids in the order CameraManager lists them and returns the first camera whose
     * FLASH_INFO_AVAILABLE is true. Any exception ends the search with null, as does a device with
     * no flash camera.
     */
    private String findFlashCamera() {
        if (cameraManager == null) {
            return null;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Boolean.TRUE.equals treats a missing (null) characteristic as no flash without
                // unboxing it.
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setTorch(boolean on) {
        try {
            cameraManager.setTorchMode(cameraId, on);
            // These run only after setTorchMode returns, so a failed call leaves isOn and the
            // label as they were and shows a toast instead.
            isOn = on;
            tvState.setText(on ? "手电筒已打开" : "手电筒已关闭");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作闪光灯失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Only a torch this screen turned on is switched off. A failure here is logged, and isOn
        // is cleared either way.
        if (isOn && cameraId != null) {
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isOn = false;
        }
        super.onDestroy();
    }
}
