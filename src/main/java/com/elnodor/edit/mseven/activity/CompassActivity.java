/*
 * Compass: the heading in degrees from the device's orientation sensor; the dial turns so that its
 * north points north.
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

/**
 * Registers itself as the sensor listener only between onResume and onPause, so headings arrive
 * only while the screen is in front.
 */
public class CompassActivity extends AdActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor orientation;
    private ImageView ivCompass;
    private TextView tvDirection;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_compass;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("指南针");
        ivCompass = findViewById(R.id.iv_compass);
        tvDirection = findViewById(R.id.tv_direction);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // If there is no sensor service or no orientation sensor, orientation stays null. onResume
        // then never registers, and the label says the device is unsupported instead of showing
        // the placeholder dash.
        orientation = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        tvDirection.setText(orientation == null ? "设备不支持指南针" : "—");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientation != null) {
            // Registering here and unregistering in onPause means a screen that comes back to the
            // front starts receiving headings again.
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Stops updates whenever the screen leaves the front; the null check covers a device
            // without the sensor service.
            sensorManager.unregisterListener(this);
        }
    }

    /** values[0] is the azimuth: degrees clockwise from magnetic north. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float degrees = event.values[0];
        // The dial turns against the heading: facing 90° (east) rotates it by -90°, which turns
        // its north mark back toward north.
        ivCompass.setRotation(-degrees);
        // Rounding can give 360, which the modulo turns into 0, so a reading of 359.7 shows "0°"
        // rather than "360°".
        tvDirection.setText(Math.round(degrees) % 360 + "°");
    }

    /**
     * SensorEventListener requires this method; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
