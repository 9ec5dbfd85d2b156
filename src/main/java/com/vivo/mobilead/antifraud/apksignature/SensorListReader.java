/*
 * Builds a list with one string per sensor the device reports, each joining the sensor's numeric
 * type and its vendor with a decoded separator. It reads the shared application context and
 * returns whatever was gathered, possibly an empty list, when the context is missing or any step
 * throws.
 */
package com.vivo.mobilead.antifraud.apksignature;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import obfuscator.runtime.core.strings.decoder.StringDecoder;
import obfuscator.runtime.core.strings.decoder.StringDecoder2;

public final class SensorListReader {
    public static List<String> getSensorInfo() {
        ArrayList arrayList = new ArrayList();
        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                // The -1 argument is Sensor.TYPE_ALL, so sensors of every type are listed.
                for (Sensor sensor : ((SensorManager) context.getSystemService(StringDecoder2.client(new byte[0], 239))).getSensorList(-1)) {
                    arrayList.add(sensor.getType() + StringDecoder.decode(new byte[0], 183) + sensor.getVendor());
                }
                return arrayList;
            }
            return arrayList;
        } catch (Exception ignored) {
            return arrayList;
        }
    }
}
