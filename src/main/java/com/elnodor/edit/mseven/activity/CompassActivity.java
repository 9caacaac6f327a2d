/*
 * Compass from the accelerometer and the magnetic field sensor: the dial turns so that its north
 * points north, and the text gives the heading in degrees and one of eight directions.
 */
package com.elnodor.edit.mseven.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CompassActivity extends AdActivity implements SensorEventListener {
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetic;
    private ImageView ivCompass;
    private TextView tvDirection;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity = false;
    private boolean hasGeomagnetic = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_compass;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("指南针");
        ivCompass = findViewById(R.id.iv_compass);
        tvDirection = findViewById(R.id.tv_direction);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        tvDirection.setText(accelerometer == null || magnetic == null ? "设备不支持指南针" : "—");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accelerometer != null && magnetic != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            hasGravity = smooth(gravity, event.values, hasGravity);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            hasGeomagnetic = smooth(geomagnetic, event.values, hasGeomagnetic);
        }
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }
        float[] rotation = new float[9];
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        float degrees = ((float) Math.toDegrees(orientation[0]) + 360f) % 360f;
        ivCompass.setRotation(-degrees);
        tvDirection.setText(Math.round(degrees) % 360 + "° " + direction(degrees));
    }

    /**
     * Low-pass filter so the heading does not jitter; the first reading is taken as it is.
     */
    private static boolean smooth(float[] target, float[] values, boolean hasValue) {
        for (int i = 0; i < 3; i++) {
            target[i] = hasValue ? target[i] + 0.25f * (values[i] - target[i]) : values[i];
        }
        return true;
    }

    /**
     * One of eight directions, each covering 45° centred on it (north is 337.5° to 22.5°).
     */
    static String direction(float degrees) {
        return DIRECTIONS[(int) (((degrees % 360f + 360f) % 360f + 22.5f) / 45f) % 8];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
