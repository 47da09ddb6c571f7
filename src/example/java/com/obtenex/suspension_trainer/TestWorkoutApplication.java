package com.obtenex.suspension_trainer;

import java.io.File;

/**
 * The application as Robolectric runs it: Robolectric uses this class, by its name, in place of
 * WorkoutApplication. It supplies the native library folder that a device always sets and
 * Robolectric leaves unset (Fresco's SoLoader reads it), lets the real onCreate run, then gives
 * Fresco's pipeline heap memory in place of the device's native image memory.
 */
public class TestWorkoutApplication extends WorkoutApplication {

    @Override
    public void onCreate() {
        File libs = new File(System.getProperty("java.io.tmpdir"), "suspension-trainer-libs");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
        HeapImageMemory.install(this);
    }
}
