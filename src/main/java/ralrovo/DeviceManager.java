package ralrovo;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds every device the SDK knows of: the ones linked to a container and the ones found by
 * scanning. The list is written to "devices" in the hidden SDK documents directory.
 */
public class DeviceManager {

    /**
     * Copy-on-write, so callers can iterate while a device is added, or while a call made from
     * the loop saves the list.
     */
    private final List<Device> mDevices = new CopyOnWriteArrayList<Device>();

    /**
     * Counts resets, so a save queued before a reset does not write the old list back.
     */
    private volatile int mResetCount;

    DeviceManager() {

    }

    /**
     * @return the live list of devices.
     */
    public List<Device> getDevices() {
        return mDevices;
    }

    /**
     * Adds the device once; adding the same object again does nothing.
     */
    void addDevice(Device device) {
        if (device != null && !mDevices.contains(device)) {
            mDevices.add(device);
        }
    }

    /**
     * Reads the saved devices. Runs at start-up before the BLE manager exists, so nothing here
     * connects.
     */
    void loadDevices() {
        List<Device> loadedDevices = null;
        try {
            synchronized (Cloud.saveLock) {
                try (FileInputStream fis = new FileInputStream(getDataPath());
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    loadedDevices = (List<Device>) ois.readObject();
                }
            }
        } catch (IOException e) {
            Log.BSLog("Error loading devices", e);
        } catch (ClassNotFoundException e) {
            Log.BSLog("Error loading devices", e);
        }

        if (loadedDevices != null) {
            for (Device device : loadedDevices) {
                addDevice(device);
            }
            Log.BSLog("Loaded " + loadedDevices.size() + " devices");
        }
    }

    /**
     * Writes a snapshot of the list in the background.
     */
    void saveDevices() {
        final int resetCount = mResetCount;
        final List<Device> snapshot = new ArrayList<Device>(mDevices);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (Cloud.saveLock) {
                        if (resetCount != mResetCount) {
                            return;
                        }
                        try (FileOutputStream fos = new FileOutputStream(getDataPath());
                             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                            oos.writeObject(snapshot);
                        }
                    }
                } catch (IOException e) {
                    Log.BSLog("Failed to save devices!", e);
                }
            }
        });
    }

    /**
     * Starts scanning for advertising sensors; each one found is added to, or updated in, the
     * device list and announced with the DEVICE_ADVERTISED broadcast. Does nothing without BLE.
     */
    public void startScanning() {
        if (SystemManager.shared().getBLEManager() != null) {
            SystemManager.shared().getBLEManager().startScanning();
        }
    }

    /**
     * Stops the scan started by startScanning.
     */
    public void stopScanning() {
        if (SystemManager.shared().getBLEManager() != null) {
            SystemManager.shared().getBLEManager().stopScanning();
        }
    }

    /**
     * Forgets every device and deletes the saved list (logout).
     */
    void resetDevices() {
        mDevices.clear();

        synchronized (Cloud.saveLock) {
            mResetCount++;
            getDataPath().delete();
        }
    }

    File getDataPath() {
        File dir = SystemManager.applicationHiddenDocumentsDirectory();
        return new File(dir, "devices");
    }
}
