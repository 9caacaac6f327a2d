/*
 * Weather (天气) from the device itself: there is no weather service, so the screen shows the
 * ambient temperature, relative humidity and air pressure read by the environment sensors. A value
 * shows "—" until the first reading and "设备不支持" when the sensor is absent.
 */
package com.elnodor.edit.mseven.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Locale;

public class TainqiActivity extends AdActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor temperature;
    private Sensor humidity;
    private Sensor pressure;
    private TextView tvTemperature;
    private TextView tvHumidity;
    private TextView tvPressure;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tainqi;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("天气");
        tvTemperature = findViewById(R.id.tv_temperature);
        tvHumidity = findViewById(R.id.tv_humidity);
        tvPressure = findViewById(R.id.tv_pressure);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            temperature = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            humidity = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        }
        tvTemperature.setText("温度：" + (temperature == null ? "设备不支持" : "—"));
        tvHumidity.setText("湿度：" + (humidity == null ? "设备不支持" : "—"));
        tvPressure.setText("气压：" + (pressure == null ? "设备不支持" : "—"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Sensor sensor : new Sensor[]{temperature, humidity, pressure}) {
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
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
        float value = event.values[0];
        switch (event.sensor.getType()) {
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                tvTemperature.setText(String.format(Locale.CHINA, "温度：%.1f °C", value));
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                tvHumidity.setText(String.format(Locale.CHINA, "湿度：%.0f %%", value));
                break;
            case Sensor.TYPE_PRESSURE:
                tvPressure.setText(String.format(Locale.CHINA, "气压：%.1f hPa", value));
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
