/*
 * Listens to the accelerometer only while the screen is in front, registering in onResume and
 * unregistering in onPause. Each reading must pass isShake and fall outside a one-second quiet
 * window. A reading that gets through vibrates for 300 ms and shows a RandomName name and picture.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvetra.myweixin.tool.RandomName;
import cn.talvetra.myweixin.tool.TipHelper;
import cn.talvetra.myweixin.tool.UniCode;

import com.tds.andliumang.R;

/**
 * 摇一摇: a shake of the phone vibrates and shows one random person. Back closes.
 */
public class ShakeActivity extends Activity implements SensorEventListener {
    // m/s² on one axis; gravity alone (9.8) stays below it.
    static final float SHAKE_THRESHOLD = 17;
    private SensorManager sensorManager;
    private ImageView shakepic;
    private TextView shakename;
    private long quietUntil = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake);
        shakepic = (ImageView) findViewById(R.id.shakepic);
        shakename = (TextView) findViewById(R.id.shakename);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops sensor callbacks while the screen is hidden; onResume registers
        // again.
        sensorManager.unregisterListener(this);
    }

    /**
     * Any single axis over the threshold counts, whatever its sign: readings (2, 18, 9.8) pass on
     * y, while a phone lying still reads about (0, 0, 9.8) and does not.
     */
    static boolean isShake(float x, float y, float z) {
        return Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // One shake gives many readings; answer it once.
        if (now < quietUntil || !isShake(event.values[0], event.values[1], event.values[2])) {
            return;
        }
        // Readings in the next 1000 ms are ignored, so continued shaking gives at most one new
        // name per second.
        quietUntil = now + 1000;
        TipHelper.Vibrate(this, 300);
        shakename.setText(RandomName.getname());
        UniCode.setImageView(this, shakepic, RandomName.getpic());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
