/*
 * Reads a device's GATT characteristics and drains three on-device data buffers over Bluetooth LE.
 * It passes each fixed-length packet to DataUpdater and sends a broadcast when a batch held data.
 * readServices makes a single pass over the discovered services. readBufferServices chains the
 * environmental, impact and activity buffer reads one after another through nested callbacks. Each
 * read is a readBufferData loop of size read, prepare write, data read and delete write, which
 * repeats until the device reports an empty buffer. The chain and its retry path share the
 * device's reading-in-progress and last-read-failed flags, and the retry path allows one retry
 * before disconnecting.
 */
package ralrovo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * Overrides readServices and adds the buffer-draining cycle; every step is asynchronous and moves
 * on only from the previous step's callback.
 */
public class AsConnectionRoutineV3 extends AsConnectionRoutine
{
    /**
     * Number of retries allowed after a failed buffer cycle. With 1, a first failure reruns the
     * cycle with retryCount 1. A second failure calls back with retryCount 2, which is greater
     * than this limit, so the device is disconnected.
     */
    private static final int MAX_RETRY_ATTEMPTS = 1;

    /**
     * Per-buffer parameters for readBufferData. Each reader fills in the four characteristic ids
     * and the packet length before starting the loop.
     */
    private class ReadBufferDataSettings
    {
        /**
         * Characteristic read for the number of stored data points. In every reader here it is the
         * same id as the delete characteristic.
         */
        public String bufferSizeCharacteristic = "";
        /**
         * Characteristic read for the prepared points. In every reader here it is the same id as
         * the prepare characteristic, so a prepare write followed by a read on one characteristic
         * yields the data.
         */
        public String bufferDataCharacteristic = "";
        public String bufferPrepareCharacteristic = "";
        public String bufferDeleteCharacteristic = "";
        /**
         * Most data points requested in one prepare write. No reader changes it, so each pass asks
         * for at most 48 points.
         */
        public short maxBufferSize = 48;
        /**
         * Bytes per data point. Each reader sets its own value (10, 12 or 7). It splits a data
         * read into packets and turns the read's byte length into the count to delete.
         */
        public short packetLength = 10;
    }

    /**
     * Monitor held only while retryReadBufferServices increments its retry count.
     */
    private Object bufferRetryCountLock = new Object();

    // region Initialization and Buffer Methods

    @Override
    public void readServices(final Device device, int mtu)
    {
        // Runs one pass over the discovered services and starts reads for selected
        // characteristics. The mtu argument is not used.
        Log.BSLog("Reading services for " + device.getSerialNumber());
        
        // The whole pass, including the time setup at the end, is skipped during over-the-air
        // update mode or when there is no GATT object.
        if (!device.isInOverTheAirUpdateMode() && device.getBluetoothGatt() != null)
        {
            List<BluetoothGattService> gattServices = device.getBluetoothGatt().getServices();

            for (final BluetoothGattService gattService : gattServices)
            {
                String uuid = gattService.getUuid().toString();

                // Services are matched by the full UUID string, which java.util.UUID renders in
                // lowercase, so the literals must stay lowercase to match.
                if (uuid.equals("0000180a-0000-1000-8000-00805f9b34fb"))
                {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                    for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
                    {
                        String charUuid = gattCharacteristic.getUuid().toString();

                        if (charUuid.equals("00002a27-0000-1000-8000-00805f9b34fb"))
                        {
                            // The hardware revision is read only while the device has none stored,
                            // so later passes skip this read.
                            if (device.getHardwareRevision() == null)
                            {
                                // This callback only logs failures; nothing here retries the read.
                                device.getReadController().readCharacteristic(charUuid, new Callback()
                                {
                                    @Override
                                    public void onFailure(Throwable cause)
                                    {
                                        Log.BSLog("Error reading hardware rev for " + device.getSerialNumber());
                                    }
                                });
                            }
                        }
                    }
                }
                else if (uuid.equals("0000180f-0000-1000-8000-00805f9b34fb"))
                {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                    for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
                    {
                        String charUuid = gattCharacteristic.getUuid().toString();

                        if (charUuid.equals("00002a19-0000-1000-8000-00805f9b34fb"))
                        {
                            // Read on every pass, unlike the hardware revision, so the value is
                            // refreshed at each service read.
                            device.getReadController().readCharacteristic(charUuid, new Callback()
                            {
                                @Override
                                public void onFailure(Throwable cause)
                                {
                                    Log.BSLog("Error reading battery for " + device.getSerialNumber(), cause);
                                }
                            });
                        }
                    }
                }
                else if (uuid.equals("c6edd504-3e96-11e6-ac61-9e71128cae77"))
                {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                    for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
                    {
                        String charUuid = gattCharacteristic.getUuid().toString();

                        // Three characteristics under this service are read on each pass. Failures
                        // are logged with the names of the settings they hold.
                        if (charUuid.equals("5030b5b0-3e9d-11e6-ac61-9e71128cae77"))
                        {
                            device.getReadController().readCharacteristic(charUuid, new Callback()
                            {
                                @Override
                                public void onFailure(Throwable cause)
                                {
                                    Log.BSLog("[" + device.getSerialNumber() + "] Error reading env meas interval", cause);
                                }
                            });
                        }
                        else if (charUuid.equals("5030bcfe-3e9d-11e6-ac61-9e71128cae77"))
                        {
                            device.getReadController().readCharacteristic(charUuid, new Callback()
                            {
                                @Override
                                public void onFailure(Throwable cause)
                                {
                                    Log.BSLog("[" + device.getSerialNumber() + "] Error reading acc enable alarm", cause);
                                }
                            });
                        }
                        else if (charUuid.equals("5030bdd0-3e9d-11e6-ac61-9e71128cae77"))
                        {
                            device.getReadController().readCharacteristic(charUuid, new Callback()
                            {
                                @Override
                                public void onFailure(Throwable cause)
                                {
                                    Log.BSLog("[" + device.getSerialNumber() + "] Error reading acc threshold alarm", cause);
                                }
                            });
                        }
                    }
                }
            }

            // Runs after the scan has started its reads. It does nothing once the device is
            // initialized.
            setupTimeReadForDevice(device);
        }
    }

    /**
     * Starts a fresh buffer cycle with the retry count at zero.
     */
    public void readBufferServices(final Device device, final int mtu)
    {
        readBufferServices(device, mtu, 0);
    }

    public void readBufferServices(final Device device, final int mtu, final int retryCount)
    {   
        // First check. A cycle already running owns the device flags, so a second caller returns
        // without touching them.
        if (device.isReadingBuffers())
        {
            // Already reading from other buffer
            Log.BSLog("[" + device.getSerialNumber() + "] " + "Already reading buffers");
            return;
        }
        else if (!device.didFailLastBufferRead() && retryCount >= MAX_RETRY_ATTEMPTS)
        {
            Log.BSLog("[" + device.getSerialNumber() + "] " + "Done reading buffer data");
            return;
        }
        else if (retryCount > MAX_RETRY_ATTEMPTS)
        {
            // Exceeded retry limit on previous buffer read
            Log.BSLog("[" + device.getSerialNumber() + "] " + "Retry limit reached. Cannot read buffer data. Disconnecting from device. Device error code: " + device.getErrorCode());
            SystemManager.shared().getBLEManager().disconnectFromDevice(device, "Cannot read data from device. Attempting to reset connection");
            return;
        }
        else
        {
            Log.BSLog("[" + device.getSerialNumber() + "] " + "Reading buffer data retryOnFailure number " + retryCount);
        }

        // Set before any asynchronous work so that calls made during this cycle stop at the first
        // check. The completion path and every failure path set it back to false.
        device.setReadingBuffers(true);
        device.touch();
        
        // Time setup is started but not awaited, so its writes run alongside the buffer reads that
        // follow.
        if (!device.isInitialized())
        {
            Log.BSLog("[" + device.getSerialNumber() + "] " + "Device is not initialized. Initializing device.");
            setupTimeReadForDevice(device);
        }

        // Begin finite state machine for reading each buffer sequentially
        readEnvironmentalMeasurements(device, new Callback()
        {
            @Override
            public void onFailure(Throwable cause)
            {
                // A failed stage marks the last read as failed and clears the in-progress flag
                // before retrying. Without that, the retry would stop at the already-reading
                // check. The impact and activity stages below do the same.
                device.setFailedLastBufferRead(true);
                device.setReadingBuffers(false);
                AsConnectionRoutineV3.this.retryReadBufferServices(device, mtu, retryCount);
            }

            @Override
            public void onSuccess()
            {
                // Impact reading starts only after the environmental stage reports success, so two
                // buffers are never drained at the same time.
                readImpact(device, new Callback()
                {
                    @Override
                    public void onFailure(Throwable cause)
                    {
                        device.setFailedLastBufferRead(true);
                        device.setReadingBuffers(false);
                        AsConnectionRoutineV3.this.retryReadBufferServices(device, mtu, retryCount);
                    }

                    @Override
                    public void onSuccess()
                    {
                        readActivity(device, new Callback()
                        {
                            @Override
                            public void onFailure(Throwable cause)
                            {
                                device.setFailedLastBufferRead(true);
                                device.setReadingBuffers(false);
                                AsConnectionRoutineV3.this.retryReadBufferServices(device, mtu, retryCount);
                            }

                            @Override
                            public void onSuccess()
                            {
                                // This is where a cycle is completed.
                                device.setFailedLastBufferRead(false);
                                // Cleared before the error byte read, so a new cycle can start
                                // while that read is still pending.
                                device.setReadingBuffers(false);

                                // Error byte read by service and characteristic id after a full
                                // cycle. Its result is only logged and does not change the flags
                                // set above.
                                device.getReadController().readCharacteristic("c6edd504-3e96-11e6-ac61-9e71128cae77", "5030c190-3e9d-11e6-ac61-9e71128cae77", new Callback()
                                {
                                    @Override
                                    public void onFailure(Throwable cause)
                                    {
                                        Log.BSLog("[" + device.getSerialNumber() + "] " + "Completed cycle.  Failed to error byte manually", cause);
                                    }

                                    @Override
                                    public void onSuccess()
                                    {
                                        Log.BSLog("[" + device.getSerialNumber() + "] " + "Completed cycle.  Reading error byte manually");
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Retries a failed cycle by calling readBufferServices again with the count raised by one.
     */
    private void retryReadBufferServices(Device device, int mtu, int retryCount)
    {
        // A device that is no longer connected gets no retry. Its flags already show no read
        // running and a failed last read, so the next outside call starts again at retryCount 0.
        if (device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED)
        {
            Log.BSLog("[" + device.getSerialNumber() + "] " + "Tried to retry buffer, but not connected!");
            return;
        }

        synchronized (bufferRetryCountLock)
        {
            // Increments this call's own copy of the count, which is then passed on. Example: a
            // failure at retryCount 0 calls readBufferServices with 1.
            retryCount++;
        }

        // If max buffer read retries not reached starts a new buffer read
        readBufferServices(device, mtu, retryCount);
    }

    /**
     * Drains the environmental buffer. The first callback parses each batch; the second reports
     * once that the whole drain succeeded or failed.
     */
    public void readEnvironmentalMeasurements(final Device device, final Callback callback)
    {
        Log.BSLog("[" + device.getSerialNumber() + "] " + "Reading Environmental data for " + device.getSerialNumber());

        final ReadBufferDataSettings settings = new ReadBufferDataSettings();
        // The size and delete characteristics share one id, and the data and prepare
        // characteristics share another.
        settings.bufferSizeCharacteristic = "5030b45c-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferDataCharacteristic = "5030b0ba-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferPrepareCharacteristic = "5030b0ba-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferDeleteCharacteristic = "5030b45c-3e9d-11e6-ac61-9e71128cae77";
        settings.packetLength = 10;

        readBufferData("Environment", device, settings, new Callback()
        {
            @Override
            public void onSuccess(byte[] bytes)
            {
                boolean sendBroadcast = false;

                // Only whole packets are parsed. With 10-byte packets, a 35-byte read yields
                // packets at offsets 0, 10 and 20, and the last 5 bytes are skipped. A read
                // shorter than one packet yields no packet and no broadcast.
                for (int packetIndex = 0; packetIndex < bytes.length / settings.packetLength; packetIndex++)
                {
                    int startingIndex = packetIndex * settings.packetLength;

                    byte[] packetData = Arrays.copyOfRange(bytes, startingIndex, startingIndex + settings.packetLength);
                    DataUpdater.updateEnvironmentalData(device, packetData);
                    sendBroadcast = true;
                }

                    // One broadcast per batch, not per packet, and only if at least one packet was
                    // parsed.
                    if (sendBroadcast)
                    {
                        BroadcastManager.sendBroadcast("com.ralrovo.container.envdata.detected",
                                device.getContainer(),
                                "00002a23-0000-1000-8000-00805f9b34fb",
                                null);
                    }

            }
        }, new Callback()
        {
            @Override
            public void onSuccess()
            {
                // The caller's callback may be null. The drain still runs, and a failure is then
                // only logged.
                if (callback != null)
                {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable cause)
            {
                Log.BSLog("[" + device.getSerialNumber() + "] " + "Error reading Environmental data", cause);
                if (callback != null)
                {
                    callback.onFailure(cause);
                }
            }
        });
    }

    /**
     * Drains the impact buffer the same way as the environmental one and passes each slice to
     * updateAccelerometerData.
     */
    public void readImpact(final Device device, final Callback callback)
    {
        Log.BSLog("[" + device.getSerialNumber() + "] " + "Reading Impact data");

        final ReadBufferDataSettings settings = new ReadBufferDataSettings();
        settings.bufferSizeCharacteristic = "5030ba88-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferDataCharacteristic = "5030b98e-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferPrepareCharacteristic = "5030b98e-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferDeleteCharacteristic = "5030ba88-3e9d-11e6-ac61-9e71128cae77";
        // Twelve bytes per impact point, so the delete count for a read is its length divided by
        // 12.
        settings.packetLength = 12;

        readBufferData("Impact", device, settings, new Callback()
        {
            @Override
            public void onSuccess(byte[] bytes)
            {
                boolean sendBroadcast = false;

                // Example: a 30-byte read gives packets at offsets 0 and 12, and the trailing 6
                // bytes are not parsed.
                for (int packetIndex = 0; packetIndex < bytes.length / settings.packetLength; packetIndex++)
                {
                    int startingIndex = packetIndex * settings.packetLength;

                    byte[] packetData = Arrays.copyOfRange(bytes, startingIndex, startingIndex + settings.packetLength);

                    DataUpdater.updateAccelerometerData(device, packetData);
                    sendBroadcast = true;
                }
                if (sendBroadcast)
                {
                    BroadcastManager.sendBroadcast("com.ralrovo.container.impact.detected", device.getContainer(), "00002a23-0000-1000-8000-00805f9b34fb", null);
                }
            }
        }, new Callback()
        {
            @Override
            public void onSuccess()
            {
                if (callback != null)
                {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable cause)
            {
                Log.BSLog("[" + device.getSerialNumber() + "] " + "Error reading Impact data. Device error code: " + device.getErrorCode(), cause);
                if (callback != null)
                {
                    callback.onFailure(cause);
                }
            }
        });
    }

    /**
     * Last stage of the cycle. It drains the activity buffer and passes each slice to
     * updateMovingActivityData.
     */
    private void readActivity(final Device device, final Callback callback)
    {
        Log.BSLog("[" + device.getSerialNumber() + "] " + "Reading Activity data ");

        final ReadBufferDataSettings settings = new ReadBufferDataSettings();
        settings.bufferSizeCharacteristic = "5030bc2c-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferDataCharacteristic = "5030bb5a-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferPrepareCharacteristic = "5030bb5a-3e9d-11e6-ac61-9e71128cae77";
        settings.bufferDeleteCharacteristic = "5030bc2c-3e9d-11e6-ac61-9e71128cae77";
        // Seven bytes per activity point. Example: a 21-byte read parses as three points and
        // deletes three.
        settings.packetLength = 7;

        readBufferData("Activity", device, settings, new Callback()
        {
            @Override
            public void onSuccess(byte[] bytes)
            {
                Log.BSLog("[" + device.getSerialNumber() + "] " + "Parsing Activity data");
                boolean sendBroadcast = false;

                for (int packetIndex = 0; packetIndex < bytes.length / settings.packetLength; packetIndex++)
                {
                    int startingIndex = packetIndex * settings.packetLength;

                    byte[] packetData = Arrays.copyOfRange(bytes, startingIndex, startingIndex + settings.packetLength);

                    DataUpdater.updateMovingActivityData(device, packetData);
                    sendBroadcast = true;
                }
                if (sendBroadcast)
                {
                    BroadcastManager.sendBroadcast("com.ralrovo.container.activity.detected", device.getContainer(), "00002a23-0000-1000-8000-00805f9b34fb", null);
                }
            }
        }, new Callback()
        {
            @Override
            public void onSuccess()
            {
                if (callback != null)
                {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable cause)
            {
                Log.BSLog("[" + device.getSerialNumber() + "] " + "Error reading Activity data. Device error code: " + device.getErrorCode(), cause);
                if (callback != null)
                {
                    callback.onFailure(cause);
                }
            }
        });
    }

    /**
     * Drains one buffer by looping: read the size, prepare up to maxBufferSize points, read the
     * data, delete the counted points, pass the bytes to readDataCallback, then start over.
     * completeCallback fires once, with success when a size read returns nothing or zero, or with
     * failure at the first step that fails.
     */
    private void readBufferData(final String BUFFER_LABEL, final Device device, final ReadBufferDataSettings settings, final Callback readDataCallback, final Callback completeCallback)
    {
        // Copied into finals because the nested callbacks use them after this method has returned.
        final short maxSize = settings.maxBufferSize;
        final short packetLength = settings.packetLength;
        device.getReadController().readCharacteristic(settings.bufferSizeCharacteristic, new Callback()
        {
            @Override
            public void onSuccess(byte[] bytes)
            {
                // An empty or null size reply counts as an empty buffer and ends the loop with
                // success.
                if (bytes == null || bytes.length == 0)
                {
                    // Continue with state machine, no buffer size was returned
                    completeCallback.onSuccess();
                    return;
                }
                else
                {
                    // The count is the first two bytes read as a little-endian signed short, so
                    // the reply needs at least two bytes. Example: 0x05 0x00 gives 5, and 0x40
                    // 0x00 gives 64.
                    ByteBuffer bb = ByteBuffer.wrap(bytes);
                    bb.order(ByteOrder.LITTLE_ENDIAN);

                    short bufferSize = bb.getShort();
                    short availableBufferSize = bufferSize;

                    // Example: 64 stored points are capped to 48 for this pass. The other 16 show
                    // up in the next size read, after the deletion.
                    if (availableBufferSize > maxSize)
                    {
                        // Read as much as we can this time, the rest is read on the next pass
                        availableBufferSize = maxSize;
                    }

                    // The log shows the full stored count, not the capped amount that is
                    // requested.
                    Log.BSLog("[" + device.getSerialNumber() + "] " + "Found " + BUFFER_LABEL + " buffer with " + bufferSize + " data point(s)");

                    // Zero points ends the loop. This is the normal way out after the last batch
                    // has been deleted.
                    if (availableBufferSize == 0)
                    {
                        // Continue with state machine, buffer size is zero so no buffer data exists
                        completeCallback.onSuccess();
                        return;
                    }

                    // Prepare buffer for reading out the available buffer data
                    device.getWriteController().prepareBufferToReadLength(settings.bufferPrepareCharacteristic, availableBufferSize, new Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // Read the prepared data points out of the buffer
                            device.getReadController().readCharacteristic(settings.bufferDataCharacteristic, new Callback()
                            {
                                @Override
                                public void onSuccess(byte[] bytes)
                                {
                                    // The same array is later passed to readDataCallback,
                                    // including a short fragment.
                                    byte[] sendBuffer = bytes;
                                    // Count of whole points received, used as the delete count.
                                    // Example: 35 bytes of 10-byte packets gives 3. An empty read
                                    // gives 0.
                                    short size = (short) (bytes.length / packetLength);

                                    if (sendBuffer.length > 0 && sendBuffer.length < packetLength)
                                    {
                                        // Packet appears to have been cut off in transmission, invalidate it and delete it from the queue
                                        Log.BSLog("[" + device.getSerialNumber() + "] " + "Deleting bad " + BUFFER_LABEL + " packet: 0x" + Utils.bytesToHex(sendBuffer));
                                        // A fragment still deletes one point so the loop gets past
                                        // it. The parsers receive the fragment but skip it,
                                        // because it is shorter than one packet.
                                        size = 1;
                                    }
                                    
                                    Log.BSLog("[" + device.getSerialNumber() + "] " + "Deleting " + size + " " + BUFFER_LABEL + " data point(s) (size " + bytes.length + ")");
                                    // Deletion comes before parsing. Data reaches readDataCallback
                                    // only after the device confirms removal, and a failed delete
                                    // skips parsing and ends the loop with failure.
                                    device.getWriteController().deleteBuffer(settings.bufferDeleteCharacteristic, (short) size, new Callback()
                                    {
                                        @Override
                                        public void onSuccess()
                                        {
                                            // The batch is parsed synchronously, before the next
                                            // size read is issued.
                                            readDataCallback.onSuccess(sendBuffer);

                                            // Read this buffer again in case it has more data
                                            AsConnectionRoutineV3.this.readBufferData(BUFFER_LABEL, device, settings, readDataCallback, completeCallback);
                                        }

                                        @Override
                                        public void onFailure(Throwable cause)
                                        {
                                            // Failed to send buffer deletion
                                            Log.BSLog("[" + device.getSerialNumber() + "] " + "Error: failed to delete data from device. Device error code: " + device.getErrorCode(), cause);
                                            // Ends the loop. Points already parsed in earlier
                                            // passes stay applied, but this batch is dropped.
                                            completeCallback.onFailure(cause);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Throwable cause)
                                {
                                    Log.BSLog("[" + device.getSerialNumber() + "] " + "Error reading " + BUFFER_LABEL + " characteristic. Device error code: " + device.getErrorCode(), cause);
                                    // A failed data read ends the loop before any delete. The
                                    // prepared points stay stored on the device for a later cycle.
                                    completeCallback.onFailure(cause);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable cause)
                        {
                            Log.BSLog("[" + device.getSerialNumber() + "] " + "Error preparing " + BUFFER_LABEL + " buffer. Device error code: " + device.getErrorCode(), cause);
                            // A failed prepare ends the loop with no data read and nothing
                            // deleted.
                            completeCallback.onFailure(cause);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable cause)
            {
                Log.BSLog("[" + device.getSerialNumber() + "] " + "Error reading " + BUFFER_LABEL + " buffer. Device error code: " + device.getErrorCode(), cause);
                // A failed size read, including on a later pass, ends the loop with one failure to
                // the caller, and no further pass starts.
                completeCallback.onFailure(cause);
            }
        });
    }

    // endregion

    // region Other Initialization Methods

    private void setupTimeReadForDevice(final Device device)
    {
        // After initialization this call does nothing. Before it, each call starts a new time
        // write, so overlapping calls can each run the chain below.
        if (!device.isInitialized())
        {
            // The time comes from the phone clock at call time, converted by DataUpdater.getTime.
            // Notification setup starts only after this write succeeds.
            device.getWriteController().writeTimeSync(DataUpdater.getTime(System.currentTimeMillis()), new Callback()
            {
               @Override
               public void onSuccess()
               {
                   startErrorByteReadAndNotify(device);
               }
                @Override
                public void onFailure(Throwable cause)
                {
                    // Nothing more happens after a failure, and the device stays uninitialized.
                    // The next service read or buffer cycle starts the chain again.
                    Log.BSLog("[" + device.getSerialNumber() + "] " + "Failed to set time sync", cause);
                }
            });
        }
    }

    private void startErrorByteReadAndNotify(final Device device)
    {
        // Error-state notification is enabled before the error byte is read once by hand.
        device.getNotifyController().setErrorStateNotify(true, new Callback()
        {
            @Override
            public void onSuccess()
            {
                Log.BSLog("[" + device.getSerialNumber() + "] " + "Registered to Error state notification");

                device.getReadController().readCharacteristic("c6edd504-3e96-11e6-ac61-9e71128cae77", "5030c190-3e9d-11e6-ac61-9e71128cae77", new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        Log.BSLog("[" + device.getSerialNumber() + "] " + "Read error byte manually");
                        // The device is marked initialized only here, at the end of the whole
                        // chain. A failure at any earlier step leaves it uninitialized.
                        device.setInitialized(true);
                    }

                    @Override
                    public void onFailure(Throwable cause)
                    {
                        // The failure is only logged. Notification stays enabled, but the device
                        // is not marked initialized, so the chain runs again on the next call.
                        Log.BSLog("[" + device.getSerialNumber() + "] " + "Failed to error byte manually", cause);
                    }
                });
            }

            @Override
            public void onFailure(Throwable cause)
            {
                // Without notification, the manual error byte read is skipped and initialization
                // is retried on the next call.
                Log.BSLog("[" + device.getSerialNumber() + "] " + "Failed to set Error state notification", cause);
            }
        });
    }

    // endregion
}
