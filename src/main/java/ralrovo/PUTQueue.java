/*
 * Uploads unsent BLE readings from every container to the cloud with PUT requests, and retries a
 * backlog of payloads kept on disk from earlier runs. start posts a Runnable that calls PUTAllData
 * 30 ms later and then every 30000 ms on the same Handler, until stop removes it. Each packed data
 * point moves from UNSENT to SENDING, then to SENT or back to UNSENT when its request answers. The
 * backlog list is read from a serialized file in the constructor. Every add, save, load and delete
 * locks on this queue, and a failed backlog retry is appended again before the file is rewritten.
 */
package ralrovo;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 This conforms to a custom class used internally by other queues and managers.
 */
class PUTQueue {

    /**
     * Backlog of payloads read from disk. It stays null when no file was loaded and is set to null
     * again by deleteLegacyPUTs; while it is null, addLegacyPUT drops whatever it is given.
     */
    private ArrayList<ContainerDataBody> legacyPUTs;
    private Handler handler = null;
    /**
     * Each run uploads and then posts itself again 30000 ms later, so the loop continues until
     * stop removes it; handler must already be set by start.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            PUTAllData();
            handler.postDelayed(this, 30000);
        }
    };

    /**
     * Loading here puts the backlog in memory before the first tick of start. Finding the storage
     * directory goes through SystemManager.shared(), so the SDK must already be started.
     */
    PUTQueue() {
        loadLegacyPUTs();
    }

    /**
     Get array of legacy PUT's.
     */
    private ArrayList<ContainerDataBody> getLegacyPUTs() {
        return legacyPUTs;
    }

    private void setLegacyPUTs(ArrayList<ContainerDataBody> legacyPUTs) {
        this.legacyPUTs = legacyPUTs;
    }

    private void addLegacyPUT(ContainerDataBody registerLegacyPUT) {
        // Locks the same monitor as saving, loading and deleting, so a payload re-added from a
        // failure callback cannot interleave with a save of the list.
        synchronized (this) {
            if (getLegacyPUTs() != null) {
                getLegacyPUTs().add(registerLegacyPUT);
            }
        }
    }

    void start() {
        // new Handler() binds to the calling thread's Looper, so start must be called on a thread
        // that has one, and every upload tick then runs on that thread.
        handler = new Handler();
        handler.postDelayed(runnable, 30);
    }

    void stop() {
        // handler is null until start has run, so stop must only be called after start.
        handler.removeCallbacks(runnable);
    }
    /**
     Get file path for pending PUT's.
     */
    private File getDataPath() {
        // Save, load and delete all use this same path: an entry named cloud inside the SDK's
        // private directory.
        File hiddenFolder = SystemManager.applicationHiddenDocumentsDirectory();
        File folder = new File(hiddenFolder, "cloud");
        return folder;
    }

    /**
     Save pending PUT's to disk.
     */
    private void saveLegacyPUTs() {

        synchronized (this) {
            // FileOutputStream truncates the file, so each save replaces the stored backlog with
            // the whole current list. A null list is written as a null object, which loading later
            // reports as nothing to load.
            try (FileOutputStream fos = new FileOutputStream(getDataPath());
                 ObjectOutputStream out = new ObjectOutputStream(fos)) {
                out.writeObject(getLegacyPUTs());
            } catch (IOException e) {
                Log.BSLog("Failed to save legacy PUT Queue!");
            }
        }
    }
    /**
     Load pending PUT's from disk if possible.
     */
    @SuppressWarnings("unchecked")
    private void loadLegacyPUTs() {

        synchronized (this) {
            // Local variable, so the field is replaced only when a non-null list was read; any
            // read failure leaves the field as it was.
            ArrayList<ContainerDataBody> legacyPUTs = null;

            try {

                File data = getDataPath();

                // A missing file is the normal empty case and is not logged as an error.
                // FileNotFoundException also covers a file that cannot be opened after this check.
                if (data.exists()) {
                    try (FileInputStream fis = new FileInputStream(data);
                         ObjectInputStream in = new ObjectInputStream(fis)) {
                        legacyPUTs = (ArrayList<ContainerDataBody>) in.readObject();
                    }
                }

            } catch (FileNotFoundException e) {
                // Nothing to load.
            } catch (IOException e) {
                Log.BSLog("Failed to load legacy pending PUT's!", e);
            } catch (ClassNotFoundException e) {
                Log.BSLog("Failed to load legacy pending PUT's!", e);
            }

            if (legacyPUTs != null) {
                Log.BSLog("Loading legacy PUT's");
                setLegacyPUTs(legacyPUTs);
            } else {
                Log.BSLog("No legacy pending PUT's!");
            }
        }
    }

    void deleteLegacyPUTs() {

        synchronized (this) {
            File data = getDataPath();

            // The in-memory list is cleared only when the file was actually removed. When there is
            // no file on disk, or the delete fails, the list in memory keeps its entries.
            if (data.exists()) {
                if (data.delete()) {
                    if (getLegacyPUTs() != null) {
                        getLegacyPUTs().clear();
                    }
                    setLegacyPUTs(null);
                } else {
                    Log.BSLog("Failed to delete legacy PUT's!");
                }
            }
        }
    }

    private void PUTAllData() {

        // When the user is not logged in, the backlog is discarded and no container data is packed
        // on this tick.
        if (SystemManager.shared().getCloud().getUserStatus() != Cloud.UserState.USER_STATE_LOGGED_IN) {
            deleteLegacyPUTs();
        } else {

            // If we have any legacy PUT's to try, call them now.
            if(getLegacyPUTs() != null && getLegacyPUTs().size() > 0) {

                // Retries work on a snapshot and empty the live list first, so each failure
                // callback can re-add its payload through addLegacyPUT without touching the list
                // being looped over. Example: with three backlog payloads where one fails, the
                // list ends holding that one payload, and the file is rewritten after each of the
                // three callbacks.
                ArrayList<ContainerDataBody> reg = new ArrayList<>(getLegacyPUTs());
                getLegacyPUTs().clear();

                for(final ContainerDataBody containerDataBody : reg) {
                    putContainerDataBody(containerDataBody, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Success
                            saveLegacyPUTs();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // Failure
                            addLegacyPUT(containerDataBody);
                            saveLegacyPUTs();
                        }
                    });
                }
            }

            // Loop over each container and grab all of the data points for it.
            for (Container container : SystemManager.shared().getContainerManager().getContainers()) {

                // Collects every point packed for this container, so the request callback can set
                // all of their statuses together.
                final List<DataPoint> sentDataPoints = new ArrayList<>();
                final ContainerDataBody containerDataBody = new ContainerDataBody();
                containerDataBody.identifier = container.getIdentifier();
                // These three body lists start empty, so the request carries empty lists for these
                // kinds. The environmental and battery lists stay null until a matching point is
                // added.
                containerDataBody.accelerometerDataPointBodies = new ArrayList<>();
                containerDataBody.movingActivityDataPointBodies = new ArrayList<>();
                containerDataBody.errorStateDataPointBodies = new ArrayList<>();
                // One adapter formats the dates of every kind of point; ServiceGenerator registers
                // the same adapter type for Date in Gson.
                ISODateAdapter dateAdapter = new ISODateAdapter();

                // Process environmental data
                if (container.getEnvironmentalData().size() > 0) {

                    // Loops over a copy of the container's list, so changes to that list during
                    // the loop cannot break the iteration.
                    for (DataPoint.EnvironmentalDataPoint dataPoint : new ArrayList<>(container.getEnvironmentalData())) {

                        // Only UNSENT points from the BLE source are packed. Marking them SENDING
                        // keeps the next tick from packing the same points again while this
                        // request is in flight.
                        if (dataPoint.getSyncStatus() == DataPoint.SyncStatus.UNSENT) {

                            if (dataPoint.getSource() == DataPoint.Source.BLE) {

                                dataPoint.setSyncStatus(DataPoint.SyncStatus.SENDING);
                                sentDataPoints.add(dataPoint);

                                if (containerDataBody.environmentalDataPointBodies == null) {
                                    // Created lazily, so the environmental field stays null in the
                                    // payload when the container has no qualifying points.
                                    containerDataBody.environmentalDataPointBodies = new ArrayList<>();
                                }

                                DataPointBody.EnvironmentalDataPointBody egBody = new DataPointBody.EnvironmentalDataPointBody();
                                egBody.temperature = dataPoint.getTemperature();
                                egBody.humidity = dataPoint.getHumidity();
                                egBody.dateString = dateAdapter.serializeToString(dataPoint.getDate());
                                containerDataBody.environmentalDataPointBodies.add(egBody);
                            }
                        }
                    }
                }

                // Process battery data
                if (container.getBatteryData().size() > 0) {

                    // Battery points pass the same UNSENT and BLE filter as environmental ones;
                    // only the battery level and the date are copied.
                    for (DataPoint.BatteryDataPoint dataPoint : new ArrayList<>(container.getBatteryData())) {

                        if (dataPoint.getSyncStatus() == DataPoint.SyncStatus.UNSENT) {

                            if (dataPoint.getSource() == DataPoint.Source.BLE) {

                                dataPoint.setSyncStatus(DataPoint.SyncStatus.SENDING);
                                sentDataPoints.add(dataPoint);

                                if (containerDataBody.batteryDataPointBodies == null) {
                                    containerDataBody.batteryDataPointBodies = new ArrayList<>();
                                }

                                DataPointBody.BatteryDataPointBody egBody = new DataPointBody.BatteryDataPointBody();
                                egBody.battery = dataPoint.getBattery();
                                egBody.dateString = dateAdapter.serializeToString(dataPoint.getDate());
                                containerDataBody.batteryDataPointBodies.add(egBody);
                            }
                        }
                    }
                }

                // Process accelerometer data.
                if (container.getAccelerometerData().size() > 0) {

                    for (DataPoint.AccelerometerDataPoint dataPoint : new ArrayList<>(container.getAccelerometerData())) {

                        if (dataPoint.getSyncStatus() == DataPoint.SyncStatus.UNSENT) {

                            if (dataPoint.getSource() == DataPoint.Source.BLE) {

                                dataPoint.setSyncStatus(DataPoint.SyncStatus.SENDING);
                                sentDataPoints.add(dataPoint);

                                if (containerDataBody.accelerometerDataPointBodies == null) {
                                    containerDataBody.accelerometerDataPointBodies = new ArrayList<>();
                                }

                                DataPointBody.AccelerometerDataPointBody egBody = new DataPointBody.AccelerometerDataPointBody();
                                egBody.magnitude = dataPoint.getMagnitude();
                                egBody.dateString = dateAdapter.serializeToString(dataPoint.getDate());
                                containerDataBody.accelerometerDataPointBodies.add(egBody);
                            }
                        }
                    }
                }

                // Process moving activity data.
                if (container.getMovingActivityData().size() > 0) {

                    for (DataPoint.MovingActivityDataPoint dataPoint : new ArrayList<>(container.getMovingActivityData())) {

                        if (dataPoint.getSyncStatus() == DataPoint.SyncStatus.UNSENT) {

                            if (dataPoint.getSource() == DataPoint.Source.BLE) {

                                dataPoint.setSyncStatus(DataPoint.SyncStatus.SENDING);
                                sentDataPoints.add(dataPoint);

                                if (containerDataBody.movingActivityDataPointBodies == null) {
                                    containerDataBody.movingActivityDataPointBodies = new ArrayList<>();
                                }

                                DataPointBody.MovingActivityDataPointBody egBody = new DataPointBody.MovingActivityDataPointBody();
                                egBody.state = dataPoint.getState();
                                egBody.dateString = dateAdapter.serializeToString(dataPoint.getDate());
                                containerDataBody.movingActivityDataPointBodies.add(egBody);
                            }
                        }
                    }
                }

                // Process error code data.
                if (container.getErrorCodeData().size() > 0) {

                    for (DataPoint.ErrorCodeDataPoint dataPoint : new ArrayList<>(container.getErrorCodeData())) {

                        if (dataPoint.getSyncStatus() == DataPoint.SyncStatus.UNSENT) {

                            if (dataPoint.getSource() == DataPoint.Source.BLE) {

                                dataPoint.setSyncStatus(DataPoint.SyncStatus.SENDING);
                                sentDataPoints.add(dataPoint);

                                if (containerDataBody.errorStateDataPointBodies == null) {
                                    containerDataBody.errorStateDataPointBodies = new ArrayList<>();
                                }

                                DataPointBody.ErrorCodeDataPoint egBody = new DataPointBody.ErrorCodeDataPoint();
                                egBody.errorCode = dataPoint.getErrorCode();
                                egBody.dateString = dateAdapter.serializeToString(dataPoint.getDate());
                                containerDataBody.errorStateDataPointBodies.add(egBody);
                            }
                        }
                    }
                }

                // PUT to each container (if needed)

                if (sentDataPoints.size() != 0) {
                    // Containers with no qualifying points send no request. On success every
                    // packed point becomes SENT. On failure the points return to UNSENT, so the
                    // next tick 30000 ms later packs them again; unlike backlog entries, this
                    // payload is not saved to disk.
                    putContainerDataBody(containerDataBody, new Callback() {
                        @Override
                        public void onSuccess() {
                            for(DataPoint dataPoint : sentDataPoints) {
                                dataPoint.setSyncStatus(DataPoint.SyncStatus.SENT);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            for(DataPoint dataPoint : sentDataPoints) {
                                dataPoint.setSyncStatus(DataPoint.SyncStatus.UNSENT);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     Pushes data to the cloud.
     @param containerDataBody Container data payload.
     @param callback Callback notified of the result.
     */
    private void putContainerDataBody(final ContainerDataBody containerDataBody, final Callback callback) {

        // Get container service
        ContainerService containerService = ServiceGenerator.createService(ContainerService.class);

        // The networking operation.
        Call<ContainerDataBody> call = containerService.putData(containerDataBody.identifier, containerDataBody);

        // The request is asynchronous, so this method returns before any callback runs. A non-2xx
        // response and a transport failure both reach callback.onFailure, each time with null as
        // the throwable.
        call.enqueue(new retrofit2.Callback<ContainerDataBody>() {
            @Override
            public void onResponse(Call<ContainerDataBody> call, Response<ContainerDataBody> response) {

                // isSuccessful is true for HTTP status codes 200 to 299.
                if (response.isSuccessful()) {
                    Log.BSLog("Successfully put container data " + containerDataBody.toString());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    Log.BSLog("Failed to put container data " + containerDataBody.toString());
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ContainerDataBody> call, Throwable t) {
                Log.BSLog("Failed to put container data " + containerDataBody.toString());
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }
}
