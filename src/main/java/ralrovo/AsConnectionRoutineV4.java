/*
 * Pulls stored sensor records off a Bluetooth LE device and prepares the device for use. Every
 * step runs through asynchronous callbacks, so each GATT operation starts only after the previous
 * one reports back. readServices queues one-off reads and then starts the initialization chain:
 * time sync, draining queued writes, enabling error notifications and reading the error byte,
 * which finally marks the device initialized. readBufferServices drains three record buffers in a
 * fixed order (environmental, impact, activity), each through readBufferData's loop of size read,
 * prepare write, data read and delete write, and restarts the whole chain on failure before giving
 * up and disconnecting. State is shared through the device object: the reading-buffers and
 * failed-last-read flags, the initialized flag and the pending-write list.
 */
package ralrovo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class AsConnectionRoutineV4 extends AsConnectionRoutine {
	/**
	 * Number of retries after the first attempt; with 1, a buffer cycle is tried at most twice
	 * before the device is disconnected.
	 */
	private static final int MAX_RETRY_ATTEMPTS = 1;
	
	private Object bufferRetryCountLock = new Object();

	/**
	 * Queues reads only for the characteristics matched below and returns without waiting for
	 * them. Each callback overrides only onFailure, so failures are logged and nothing in this
	 * class consumes the values read.
	 */
	@Override
	public void readServices(final Device device, int rssi) {
		Log.BSLog("Reading services for " + device.getSerialNumber());
		// Nothing is read, and initialization is not started, while the device is in over-the-air
		// update mode or has no GATT connection.
		if (device.isInOverTheAirUpdateMode() || device.getBluetoothGatt() == null) {
			return;
		}
		List<BluetoothGattService> services = device.getBluetoothGatt().getServices();
		for (BluetoothGattService service : services) {
			String serviceUUID = service.getUuid().toString();
			if (serviceUUID.equals("0000180a-0000-1000-8000-00805f9b34fb")) {
				List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
				for (BluetoothGattCharacteristic characteristic : characteristics) {
					String charateristicUUID = characteristic.getUuid().toString();
					// The hardware revision is read only while the device has none stored, so
					// later service reads skip it.
					if (charateristicUUID.equals("00002a27-0000-1000-8000-00805f9b34fb") && device.getHardwareRevision() == null) {
						
						device.getReadController().readCharacteristic(charateristicUUID, new Callback() {
							@Override
							public void onFailure(Throwable e) {
								Log.BSLog("Error reading hardware rev for " + device.getSerialNumber());
							}
						});
						
					}
				}
			} else if (serviceUUID.equals("0000180f-0000-1000-8000-00805f9b34fb")) {
				List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
				for (BluetoothGattCharacteristic characteristic : characteristics) {
					String uuid = characteristic.getUuid().toString();
					if (uuid.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
						device.getReadController().readCharacteristic(uuid, new Callback() {
							@Override
							public void onFailure(Throwable e) {
								Log.BSLog("Error reading battery for " + device.getSerialNumber(), e);
							}
						});
					}
				}
			}else if (serviceUUID.equals("02935d36-fc5b-11e6-bc64-92361f002671")) {
				List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
				for (BluetoothGattCharacteristic characteristic : characteristics) {
					String charateristicUUID = characteristic.getUuid().toString();
					if (charateristicUUID.equals("5030b5b0-3e9d-11e6-ac61-9e71128cae77")) {
						
						device.getReadController().readCharacteristic(charateristicUUID, new Callback() {
							@Override
							public void onFailure(Throwable e) {
								Log.BSLog("[" + device.getSerialNumber() + "] Error reading env meas interval", e);
							}
						});
					} else if (charateristicUUID.equals("5030bcfe-3e9d-11e6-ac61-9e71128cae77")) {
						
						device.getReadController().readCharacteristic(charateristicUUID, new Callback() {
							@Override
							public void onFailure(Throwable e) {
								Log.BSLog("[" + device.getSerialNumber() + "] Error reading acc enable alarm", e);
							}
						});
					} else if (charateristicUUID.equals("5030bdd0-3e9d-11e6-ac61-9e71128cae77")) {
						
						device.getReadController().readCharacteristic(charateristicUUID, new Callback() {
							@Override
							public void onFailure(Throwable e) {
								Log.BSLog("[" + device.getSerialNumber() + "] Error reading acc threshold alarm", e);
							}
						});
					}
				}
			}
		}
		// Started after all reads are queued, whatever they return; setupTimeReadForDevice itself
		// does nothing once the device is initialized.
		setupTimeReadForDevice(device);
	}

	/**
	 * Entry point for a fresh cycle: retry number 0 always passes the done check below, since that
	 * check needs a retry number of at least 1.
	 */
	public void readBufferServices(final Device device, int rssi) {
		readBufferServices(device, rssi, 0);
	}
	
	public void readBufferServices(final Device device, final int rssi, final int retryNumber) {
		// Only one buffer cycle runs per device at a time; a second call while the flag is set is
		// dropped, not queued.
		if (device.isReadingBuffers()) {
			Log.BSLog("[" + device.getSerialNumber() + "] Already reading buffers");
			return;
		} else {
			// Trace with MAX_RETRY_ATTEMPTS = 1: attempt 0 runs; if it fails, the failure handler
			// sets the failed flag and calls back with 1, which passes this check (flag set) and
			// the limit check (1 is not above 1) and runs again; a second failure arrives as 2,
			// which exceeds the limit and disconnects. A retry number of 1 or more with the failed
			// flag clear means a cycle already succeeded, so it stops.
			if (!device.didFailLastBufferRead() && retryNumber >= 1) {
				Log.BSLog("[" + device.getSerialNumber() + "] Done reading buffer data");
				return;
			} else if(retryNumber > MAX_RETRY_ATTEMPTS){
				Log.BSLog("[" + device.getSerialNumber() + "] Retry limit reached. Cannot read buffer data. "
						+ "Disconnecting from device. Device error code: " + (int) device.getErrorCode());
				
				SystemManager.shared().getBLEManager().disconnectFromDevice(device, "Cannot read data from device. Attempting to reset connection");
				return;
			} else {
				Log.BSLog("[" + device.getSerialNumber() + "] Reading buffer data retryOnFailure number " + retryNumber);
			}
		}

		// Set before any read starts and cleared in every success and failure path of the chain
		// below, so the guard above is released whichever way the cycle ends.
		device.setReadingBuffers(true);
		device.touch();
		
		// The initialization chain is started asynchronously, and the buffer reads below begin
		// without waiting for it to finish.
		if (!device.isInitialized()) {
			Log.BSLog("[" + device.getSerialNumber() + "] Device is not initialized. Initializing device.");
			setupTimeReadForDevice(device);
		}

		//Env
		readEnvironmentalMeasurements(device, new Callback() {
			// Impact is read only after environmental data succeeded, and activity only after
			// impact; a failure at any stage skips the later stages, and the retry restarts from
			// environmental data.
			@Override
			public void onSuccess() {
				//Impact
				readImpact(device, new Callback() {
					@Override
					public void onSuccess() {
						//Activity
						readActivity(device, new Callback() {
							@Override
							public void onSuccess() {
								device.setFailedLastBufferRead(false);
								// Both flags are reset before the error byte is read, so the cycle
								// counts as finished whether or not that read succeeds.
								device.setReadingBuffers(false);
								//Manually read error byte
								device.getReadController().readCharacteristic("02935d36-fc5b-11e6-bc64-92361f002671", "5030c190-3e9d-11e6-ac61-9e71128cae77", new Callback() {
									@Override
									public void onSuccess() {
										Log.BSLog("[" + device.getSerialNumber() + "] Completed cycle.  Reading error byte manually");
									}
									
									@Override
									public void onFailure(Throwable e) {
										Log.BSLog("[" + device.getSerialNumber() + "] Completed cycle.  Failed to error byte manually", e);
										
									}
								});
							}

							@Override
							public void onFailure(Throwable e) {
								// Every stage's failure takes the same three steps; setting the
								// failed flag before retrying is what lets the retry pass the done
								// check in readBufferServices.
								device.setFailedLastBufferRead(true);
								device.setReadingBuffers(false);
								retryReadBufferServices(device, rssi, retryNumber);
							}
						});
					}

					@Override
					public void onFailure(Throwable e) {
						device.setFailedLastBufferRead(true);
						device.setReadingBuffers(false);
						retryReadBufferServices(device, rssi, retryNumber);
					}
				});
			}

			@Override
			public void onFailure(Throwable e) {
				device.setFailedLastBufferRead(true);
				device.setReadingBuffers(false);
				retryReadBufferServices(device, rssi, retryNumber);
			}
		});
	}

	private void retryReadBufferServices(final Device device, final int rssi, final int retryNumber) {
		// No retry is attempted when the link is not connected; the cycle then ends with the
		// failed flag set and the reading flag cleared, and no disconnect is requested.
		if (device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
			Log.BSLog("[" + device.getSerialNumber() + "] Tried to retry buffer, but not connected!");
			return;
		}
		int currentRetryNumber;
		synchronized (bufferRetryCountLock) {
			currentRetryNumber = retryNumber + 1;
		}

		// Going back through readBufferServices applies the retry-limit check to the incremented
		// number.
		readBufferServices(device, rssi, currentRetryNumber);
	}

	/**
	 * Records are 10 bytes; the size and delete steps share one characteristic, and the prepare
	 * and data steps share another.
	 */
	public void readEnvironmentalMeasurements(final Device device, final Callback callback) {
		Log.BSLog("[" + device.getSerialNumber() + "] Reading Environmental data for " + device.getSerialNumber());

		ReadBufferDataSettings settings = new ReadBufferDataSettings();
		settings.bufferSizeCharacteristic = "5030b45c-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferDataCharacteristic = "5030b0ba-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferPrepareCharacteristic = "5030b0ba-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferDeleteCharacteristic = "5030b45c-3e9d-11e6-ac61-9e71128cae77";
		settings.packetLength = 10;

		readBufferData("Environment", device, settings,
				new Callback() {
					@Override
					public void onSuccess(byte[] data) {
						Log.BSLog("[" + device.getSerialNumber() + "] Parsing environmental data - " + ((data.length / settings.packetLength)) + " points");

						try {
							boolean newData = false;
							int packetLength = settings.packetLength;

							// Only whole records are parsed: with 35 bytes and a 10-byte length,
							// data.length / packetLength is 3, covering bytes 0 to 29, and the
							// last 5 bytes are ignored.
							for (int i = 0; i < (data.length / packetLength); i++) {
								int offset = i * packetLength;
								byte[] subBuf = Arrays.copyOfRange(data, offset, offset + packetLength);
								
								// The updater reports problems by returning a Throwable rather
								// than throwing; rethrowing it into the local catch only logs it,
								// so one bad record does not stop the remaining records.
								Throwable result = DataUpdater.updateEnvironmentalData(device, subBuf);
								if(result != null) {
									try {
										throw result;
									} catch (Throwable e) {
										e.printStackTrace();
										Log.BSLog("Environmental data updater failed. " + e);
									}
								}
								// Set even when the updater returned an error, so the broadcast
								// below follows any batch with at least one whole record.
								newData = true;
							}

							Log.BSLog("[" + device.getSerialNumber() + "] Parsed environmental data!");

							// This callback runs once per batch read by readBufferData, so one
							// broadcast is sent per non-empty batch rather than one per cycle.
							if (newData) {
								BroadcastManager.sendBroadcast("com.ralrovo.container.envdata.detected", device.getContainer(), "00002a23-0000-1000-8000-00805f9b34fb", null);
							}
						} catch (Throwable e) {
							e.printStackTrace();
							Log.BSLog("Environmental data failed to parse " + e);
						}
						Log.BSLog("[" + device.getSerialNumber() + "] Completely parsed environmentaldata!");
					}
				}, new Callback() {

					@Override
					public void onSuccess() {
						// readBufferData calls this only when the device reports an empty or zero
						// count, after every earlier batch has been handed to the parser.
						if(callback != null) callback.onSuccess();
					}

					@Override
					public void onFailure(Throwable e) {
						Log.BSLog("[" + device.getSerialNumber() + "] Error reading Environmental data", e);
						if(callback != null) callback.onFailure(e);
					}
				});
	}

	/**
	 * Same flow as readEnvironmentalMeasurements, with 12-byte records passed to the accelerometer
	 * updater.
	 */
	public void readImpact(final Device device, final Callback callback) {
		Log.BSLog("[" + device.getSerialNumber() + "] Reading Impact data");

		ReadBufferDataSettings settings = new ReadBufferDataSettings();
		settings.bufferSizeCharacteristic = "5030ba88-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferDataCharacteristic = "5030b98e-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferPrepareCharacteristic = "5030b98e-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferDeleteCharacteristic = "5030ba88-3e9d-11e6-ac61-9e71128cae77";
		settings.packetLength = 12;

		readBufferData("Impact", device, settings,
				new Callback() {
					@Override
					public void onSuccess(byte[] data) {
						Log.BSLog("[" + device.getSerialNumber() + "] Parsing impact data - " + ((data.length / settings.packetLength)) + " points");

						try {
							boolean newData = false;
							int packetLength = settings.packetLength;

							// With 12-byte records, a 50-byte batch yields 4 records (bytes 0 to
							// 47), and the trailing 2 bytes are not parsed.
							for (int i = 0; i < (data.length / packetLength); i++) {
								int offset = i * packetLength;
								byte[] subBuf = Arrays.copyOfRange(data, offset, offset + packetLength);

								Throwable result = DataUpdater.updateAccelerometerData(device, subBuf);
								if(result != null) {
									try {
										throw result;
									} catch (Throwable e) {
										e.printStackTrace();
										Log.BSLog("Impact data updater failed. " + e);
									}
								}
								newData = true;
							}

							Log.BSLog("[" + device.getSerialNumber() + "] Parsed impact data!");

							if (newData) {
								BroadcastManager.sendBroadcast("com.ralrovo.container.impact.detected", device.getContainer(), "00002a23-0000-1000-8000-00805f9b34fb", null);
							}
						} catch (Throwable e) {
							e.printStackTrace();
							Log.BSLog("Impact data failed to parse " + e);
						}
						Log.BSLog("[" + device.getSerialNumber() + "] Completely parsed impact data!");
					}
				}, new Callback() {

					@Override
					public void onSuccess() {
						if(callback != null) callback.onSuccess();
					}

					@Override
					public void onFailure(Throwable e) {
						Log.BSLog("[" + device.getSerialNumber() + "] Error reading Impact data. Device error code: " + (int) device.getErrorCode(), e);
						if(callback != null) callback.onFailure(e);
					}
				});
	}

	/**
	 * Same flow with 7-byte records passed to the moving-activity updater; being private, it is
	 * reached only through the buffer cycle.
	 */
	private void readActivity(final Device device, final Callback callback) {
		Log.BSLog("[" + device.getSerialNumber() + "] Reading Activity data ");

		ReadBufferDataSettings settings = new ReadBufferDataSettings();
		settings.bufferSizeCharacteristic = "5030bc2c-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferDataCharacteristic = "5030bb5a-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferPrepareCharacteristic = "5030bb5a-3e9d-11e6-ac61-9e71128cae77";
		settings.bufferDeleteCharacteristic = "5030bc2c-3e9d-11e6-ac61-9e71128cae77";
		settings.packetLength = 7;			   

		readBufferData("Activity", device, settings,
				new Callback() {
					@Override
					public void onSuccess(byte[] data) {
						Log.BSLog("[" + device.getSerialNumber() + "] Parsing activity data - " + ((data.length / settings.packetLength)) + " points");

						try {
							boolean newData = false;
							int packetLength = settings.packetLength;

							// With 7-byte records, 20 bytes give 2 records and 6 unparsed bytes.
							for (int i = 0; i < (data.length / packetLength); i++) {
								int offset = i * packetLength;
								byte[] subBuf = Arrays.copyOfRange(data, offset, offset + packetLength);

								Throwable result = DataUpdater.updateMovingActivityData(device, subBuf);
								
								if(result != null) {
									try {
										throw result;
									} catch (Throwable e) {
										e.printStackTrace();
										Log.BSLog("Activity data updater failed. " + e);
									}
								}
								newData = true;
							}

							Log.BSLog("[" + device.getSerialNumber() + "] Parsed activity data!");

							if (newData) {
								BroadcastManager.sendBroadcast("com.ralrovo.container.activity.detected", device.getContainer(), "00002a23-0000-1000-8000-00805f9b34fb", null);
							}
						} catch (Throwable e) {
							e.printStackTrace();
							Log.BSLog("Data data failed to parse " + e);
						}
						Log.BSLog("[" + device.getSerialNumber() + "] Completely parsed activity data!");
					}
				}, new Callback() {

					@Override
					public void onSuccess() {
						if(callback != null) callback.onSuccess();
					}

					@Override
					public void onFailure(Throwable e) {
						Log.BSLog("[" + device.getSerialNumber() + "] Error reading Activity data. Device error code: " + (int) device.getErrorCode(), e);
						if(callback != null) callback.onFailure(e);
					}
				});
	}

	/**
	 * Per-buffer parameters for readBufferData; every reader keeps the default maxBufferSize of 48
	 * and overwrites packetLength.
	 */
	private class ReadBufferDataSettings {
		public String bufferSizeCharacteristic = "";
		public String bufferDataCharacteristic = "";
		public String bufferPrepareCharacteristic = "";
		public String bufferDeleteCharacteristic = "";
		/**
		 * Upper bound on the record count written in one prepare step; larger counts reported by
		 * the device are clamped to it.
		 */
		public short maxBufferSize = 48;
		/**
		 * Bytes per record, used both to split the data read into records and to turn its length
		 * into the number of records to delete.
		 */
		public short packetLength = 10;
	}

	/**
	 * Drains one buffer in batches: it reads the record count, writes up to maxBufferSize as the
	 * prepare value, reads the data, deletes the records read, hands them to readDataCallback,
	 * then starts over. It ends with completeCallback.onSuccess when the count is empty or zero,
	 * and with completeCallback.onFailure as soon as a read or write step fails.
	 */
	private void readBufferData(final String label, final Device device, final ReadBufferDataSettings settings, final Callback readDataCallback, final Callback completeCallback) {
		final short maxSize = settings.maxBufferSize;
		final short packetLength = settings.packetLength;

		Log.BSLog("[" + device.getSerialNumber() + "] Starting " + label + " loop!");
		device.getReadController().readCharacteristic(settings.bufferSizeCharacteristic, new Callback() {
			@Override
			public void onFailure(Throwable error) {
				Log.BSLog("[" + device.getSerialNumber() + "] Error reading " + label + " buffer. Device error code: " + (int) device.getErrorCode(), error);
				completeCallback.onFailure(error);
			}

			@Override
			public void onSuccess(byte[] value) {
				// A null or empty reply is treated as an empty buffer and ends the loop
				// successfully.
				if (value == null || value.length == 0) {
					Log.BSLog("[" + device.getSerialNumber() + "] " + label + " buffer is empty!");
					completeCallback.onSuccess();
					return;
				}
				ByteBuffer buffer = ByteBuffer.wrap(value);
		           
		           // The count is the first two bytes of the reply, least significant byte first;
		           // for example, bytes 0x2C 0x01 give 300, which is then clamped to 48.
		           buffer.order(ByteOrder.LITTLE_ENDIAN);

		           short bufferSize  = buffer.getShort();
				short safeBufferSize;
				if (bufferSize > maxSize) {
					safeBufferSize = maxSize;
				} else {
					safeBufferSize = bufferSize;
				}
		           
				Log.BSLog("[" + device.getSerialNumber() + "] Found " + label + " buffer with " + ((int) bufferSize) + " data point(s)");

				// A zero count ends the loop without any write, which is the normal exit once
				// every batch has been deleted.
				if (safeBufferSize == 0) {
					completeCallback.onSuccess();
					return;
				}

				// The clamped count must be written to the prepare characteristic successfully
				// before the data characteristic is read.
				device.getWriteController().prepareBufferToReadLength(settings.bufferPrepareCharacteristic, safeBufferSize, new Callback() {
					@Override
					public void onFailure(Throwable e) {
						Log.BSLog("[" + device.getSerialNumber() + "] Error preparing " + label + " buffer. Device error code: " + (int) device.getErrorCode(), e);
						completeCallback.onFailure(e);
					}

					@Override
					public void onSuccess() {
						Log.BSLog("[" + device.getSerialNumber() + "] Prepared " + label + " buffer for read.");

						device.getReadController().readCharacteristic(settings.bufferDataCharacteristic, new Callback() {
							@Override
							public void onFailure(Throwable e) {
								Log.BSLog("[" + device.getSerialNumber() + "] Error reading " + label + " characteristic. Device error code: " + (int) device.getErrorCode(), e);
								completeCallback.onFailure(e);
							}

							@Override
							public void onSuccess(final byte[] value) {
								// The delete count is the number of whole records received: 48
								// bytes with 12-byte records deletes 4. A reply shorter than one
								// record, such as 5 bytes with 10-byte records, would give 0, so
								// it is forced to 1; an empty reply keeps 0.
								short sizeToDelete = (short) (value.length / packetLength);
								if(value.length > 0 && value.length < packetLength) {
									Log.BSLog("[" + device.getSerialNumber() + "] Deleting bad " + label + " packet: 0x" + Utils.bytesToHex(value));
									sizeToDelete = 0x01;									
								}
								Log.BSLog("[" + device.getSerialNumber() + "] Deleting " + ((int)sizeToDelete) + " " + label + " data point(s) (size " + value.length + ")");
								device.getWriteController().deleteBuffer(settings.bufferDeleteCharacteristic, sizeToDelete, new Callback() {
									@Override
									public void onFailure(Throwable e) {
										Log.BSLog("[" + device.getSerialNumber() + "] Error: failed to delete " + label + "data from device. Device error code: " + (int) device.getErrorCode(), e);
										completeCallback.onFailure(e);
									}

									@Override
									public void onSuccess() {
										Log.BSLog("[" + device.getSerialNumber() + "] Deleted " + label + " data from device.");

										// The batch is parsed only after the delete write
										// succeeded; if the delete fails, the batch is not parsed
										// and the drain ends with a failure.
										readDataCallback.onSuccess(value);
										// Starting over re-reads the count, so the loop stops only
										// when the device reports zero or nothing.
										readBufferData(label, device, settings, readDataCallback, completeCallback);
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
	 * Initialization chain in which every step waits for the previous one. Any failure is only
	 * logged, leaving the device uninitialized, so the next readServices or readBufferServices
	 * call starts the chain again from the time sync.
	 */
	private void setupTimeReadForDevice(final Device device) {
		if (!device.isInitialized()) {
			device.getWriteController().writeTimeSync(DataUpdater.getTime(System.currentTimeMillis()), new Callback() {

				@Override
				public void onSuccess() {
					handleWritePendingOperationsForDevice(device, new Callback() {

						@Override
						public void onSuccess() {
							startErrorByteReadAndNotify(device);
						}

						@Override
						public void onFailure(Throwable e) {
							Log.BSLog("[" + device.getSerialNumber() + "] Failed to complete pending writes", e);
						}
					});
				}

				@Override
				public void onFailure(Throwable e) {
					Log.BSLog("[" + device.getSerialNumber() + "] Failed to set time sync", e);
				}
			});
		}
	}

	/**
	 * Sends queued writes one at a time from the head of device.writePendingOperations and calls
	 * itself for the next one. The given callback's onSuccess runs once the list is empty, so a
	 * failed write never stops the drain, and this method never calls onFailure.
	 */
	private void handleWritePendingOperationsForDevice(final Device device, final Callback callback) {
		if (device.writePendingOperations.size() == 0) {
			if (callback != null) {
				callback.onSuccess();
			}
			return;
		} else {
			final WritePendingOperation operation = device.writePendingOperations.get(0);
			Log.BSLog("AsConncetionRoutineV4: handleWritePendingOperationsForDevice()");
			device.getWriteController().writeDataToCharacteristic(operation.getData(), operation.getServiceUUID(), operation.getCharactUUID(), null, new Callback() {
				@Override
				public void onSuccess() {
					Log.BSLog("AsConncetionRoutineV4: handleWritePendingOperationsForDevice(): OnSuccess");
					if (operation.getCallback() != null) {
						operation.getCallback().onSuccess();
					}
					// Removal happens after the write completes, so the operation stays at index 0
					// while in flight and its own callback runs before the next write starts.
					device.writePendingOperations.remove(0);
					handleWritePendingOperationsForDevice(device, callback);
				}

				@Override
				public void onFailure(Throwable e) {
					Log.BSLog("AsConncetionRoutineV4: handleWritePendingOperationsForDevice(): OnFailure");
					if (operation.getCallback() != null) {
						operation.getCallback().onFailure(e);
					}
					device.writePendingOperations.remove(0);
					handleWritePendingOperationsForDevice(device, callback);
				}
			});
		}
	}
	
	/**
	 * Enables error-state notifications first, then reads the error byte once; only a successful
	 * read sets the initialized flag, which stops setupTimeReadForDevice from running the chain
	 * again.
	 */
	private void startErrorByteReadAndNotify(final Device device) {
		device.getNotifyController().setErrorStateNotify(true, new Callback() {
			@Override
			public void onSuccess() {
				Log.BSLog("[" + device.getSerialNumber() + "] Registered to Error state notification");
				//Manually read error byte
				device.getReadController().readCharacteristic("02935d36-fc5b-11e6-bc64-92361f002671", "5030c190-3e9d-11e6-ac61-9e71128cae77", new Callback() {
					@Override
					public void onSuccess() {
						Log.BSLog("[" + device.getSerialNumber() + "] Read error byte manually");
						device.setInitialized(true);
					}
					
					@Override
					public void onFailure(Throwable e) {
						Log.BSLog("[" + device.getSerialNumber() + "] Failed to error byte manually", e);
					}
				});
			}

			@Override
			public void onFailure(Throwable e) {
				Log.BSLog("[" + device.getSerialNumber() + "] Failed to set Error state notification", e);
			}
		});
	}
}
