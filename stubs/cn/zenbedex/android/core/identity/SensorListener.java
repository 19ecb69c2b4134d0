// Stand-in for the device-profile SDK's sensor listener (cn.zenbedex, not served): it keeps the latest
// reading of each sensor type while the profile is collected.
package cn.zenbedex.android.core.identity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.SparseArray;

public class SensorListener implements SensorEventListener {
    public static final SparseArray<float[]> readings = new SparseArray<>();

    /** Forgets the readings of an earlier collection. */
    public static synchronized void prepare() {
        readings.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.sensor != null && event.values != null) {
            synchronized (SensorListener.class) {
                readings.put(event.sensor.getType(), event.values.clone());
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
