package ralrovo;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Superclass of all incoming data samples from a {@link ralrovo.Device}.  Since {@link ralrovo.DataPoint} can represent several different types of incoming information from the
 * {@link ralrovo.Device}, inner classes of {@link ralrovo.DataPoint} delineate the different types of data samples.
 */
public class DataPoint implements Serializable {
	private static final int INTERNAL_VERSION_ID = 0;
	/**
	 * Stored points can only be read back while this value stays the same; any other value makes
	 * reading them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 0x10000000;
	
	@SerializedName("timestamp") private Date date;
	@SerializedName("ingestionTimestamp") private Date ingestionTimestamp;
	@SerializedName("syncStatus") private SyncStatus syncStatus = SyncStatus.UNSENT;
	@SerializedName("source") private Source source = Source.UNKNOWN;
	
	/**
	 * A  subclass of {@link DataPoint} that represents generic measurement data from any of the sensors
	 * that are not represented in other {@link DataPoint} subclasses.
	 */
	public static class GenericDataPoint extends DataPoint implements Serializable {
		/**
		 * The measured sample value
		 */
		@SerializedName("sample") private double sample;

		/**
		 * Retrieve the sample
		 * @return The sample value
		 */
		public double getSample() {
			return sample;
		}
		
		void setSample(double sample) {
			this.sample = sample;
		}
	}


	/**
	 * A {@link DataPoint} that represents digital input or output values.
	 */
	public static class PIODataPoint extends DataPoint implements Serializable {
		private byte PIO;

		/**
		 * @return state of the pin represented in a byte
		 */
		public byte getPIO() {
			return PIO;
		}
		
		void setPIO(byte PIO) {
			this.PIO = PIO;
		}
	}

	/**
	 * {@link DataPoint} that represents humidity and temperature data samples recorded by & streamed from {@link ralrovo.Device}
	 */
	public static class EnvironmentalDataPoint extends DataPoint implements Serializable {
		/**
		 * Humidity percentage
		 */
		@SerializedName("humidityRH") private double humidity;
		/**
		 * Temperature in degrees Celsius
		 */
		@SerializedName("temperatureC") private double temperature;

		/**
		 * Retrieve humidity from the {@link DataPoint}
		 * @return Humidity level recorded by the {@link ralrovo.Device} in percent
		 */
		public double getHumidity() {
			return humidity;
		}
		
		void setHumidity(double humidity) {
			this.humidity = humidity;
		}

		/**
		 * Retrieve temperature from the {@link DataPoint}
		 * @return Temperature level recorded by the {@link ralrovo.Device} in degrees Celsius
		 */
		public double getTemperature() {
			return temperature;
		}
		
		void setTemperature(double temperature) {
			this.temperature = temperature;
		}
		
		/**
		 * Expects at least 10 bytes: 0-5 hold the timestamp, 6-7 humidity and 8-9 temperature,
		 * each a little-endian signed value in hundredths.
		 */
		public static EnvironmentalDataPoint fromByteArray(byte[] data) {
			// High byte is signed, low byte unsigned
			int humidity = (data[7] << 8) + getUnsigned(data[6]);
			// For example, high 0x09 and low 0xC4 give 2500, which is 25.00; high 0xFF and low
			// 0x38 give -200, which is -2.00.
			int temp = (data[9] << 8) + getUnsigned(data[8]);
			EnvironmentalDataPoint dp = new EnvironmentalDataPoint();
			dp.setDateFromByteArray(data);
			dp.setHumidity((float) humidity / 100.0);
			dp.setTemperature((float) temp / 100.0);
			return dp;
		}
	}

	/**
	 * A {@link DataPoint} that represents an error code that is thrown from a {@link ralrovo.Device}.
	 */
	public static class ErrorCodeDataPoint extends DataPoint implements Serializable {
		/**
		 * Code thrown by the {@link Device} indicating the {@link ralrovo.Device} is in an error state
		 */
		@SerializedName("errorState") private byte errorCode;

		/**
		 * Retrieve the error state
		 * @return Current error state delivered from the device.
		 */
		public byte getErrorCode() {
			return errorCode;
		}
		 
		void setErrorCode(byte errorCode) {
			this.errorCode = errorCode;
		}
	}

	/**
	 * A {@link DataPoint} that represents accelerometer data samples recorded by & streamed from {@link ralrovo.Device}
	 */
	public static class AccelerometerDataPoint extends DataPoint implements Serializable {
		/**
		 * Value representing the amount of movement detected by the accelerometer
		 */
		@SerializedName("magnitudeG") private double magnitude;
		private double x;
		private double y;
		private double z;

		/**
		* Retrieve motion vector magnitude recorded by the {@link ralrovo.Device}
		* @return Euclidean norm of the three axis values in g
		*/
		public double getMagnitude() {
			return magnitude;
		}

		void setMagnitude(double magnitude) {
			this.magnitude = magnitude;
		}

		public double getX() {
			return x;
		}

		void setX(double x) {
			this.x = x;
		}

		public double getY() {
			return y;
		}

		void setY(double y) {
			this.y = y;
		}

		public double getZ() {
			return z;
		}

		void setZ(double z) {
			this.z = z;
		}
		
		/**
		 * Expects at least 12 bytes; x, y and z sit in bytes 6-11 as little-endian signed counts
		 * of 31.25 mg each.
		 */
		public static AccelerometerDataPoint fromByteArray(byte[] data) {
			// High byte is signed, low byte unsigned
			int x = (data[7] << 8) + getUnsigned(data[6]);
			int y = (data[9] << 8) + getUnsigned(data[8]);
			int z = (data[11] << 8) + getUnsigned(data[10]);
			double xg = (x * 31.25) / 1000.0;
			double yg = (y * 31.25) / 1000.0;
			double zg = (z * 31.25) / 1000.0;
			// Euclidean norm in g; raw counts 32, 0, 0 give 1.0.
			double mag = Math.sqrt((xg * xg) + (yg * yg) + (zg * zg));
			AccelerometerDataPoint ad = new AccelerometerDataPoint();
			ad.setDateFromByteArray(data);
			ad.setMagnitude(mag);
			// The axes are stored in milli-g while the magnitude is in g: a raw count of 32 gives
			// 1000.0 here and 1.0 above.
			ad.setX(x * 31.25);
			ad.setY(y * 31.25);
			ad.setZ(z * 31.25);
			return ad;
		}
	}

	/**
	 * A {@link DataPoint} that represents whether the {@link ralrovo.Device} is moving
	 */
	public static class MovingActivityDataPoint extends DataPoint implements Serializable {
		/**
		 * 1 when moving, 0 when not moving
		 */
		@SerializedName("state") private int movingActivityStatus = 0;

		public static MovingActivityDataPoint fromByteArray(byte[] data) {
			MovingActivityDataPoint dp = new MovingActivityDataPoint();
			dp.setDateFromByteArray(data);
			dp.setMovingActivityStatus(getUnsigned(data[6]));
			return dp;
		}

		public Activity getMovingActivityStatus() {
			// Any stored value other than 1, including raw bytes 2..255 from fromByteArray, reads
			// as NOT_MOVING, while getState returns the value unchanged.
			return movingActivityStatus == 1 ? Activity.MOVING : Activity.NOT_MOVING;
		}

		public int getState() {
			return movingActivityStatus;
		}

		public void setMovingActivityStatus(Activity activity) {
			// A null activity throws NullPointerException from the switch; the default branch
			// leaves the stored value unchanged.
			switch (activity) {
				case MOVING:
					movingActivityStatus = 1;
					break;
				case NOT_MOVING:
					movingActivityStatus = 0;
					break;
				default:
					break;
			}
		}

		public void setMovingActivityStatus(int movingActivityStatus) {
			this.movingActivityStatus = movingActivityStatus;
		}

		public enum Activity { MOVING, NOT_MOVING }
	}


	/**
	 * A {@link DataPoint} representing analog input or output values.
	 */
	public static class AIODataPoint extends DataPoint implements Serializable {
		private double AIO[];

		/**
		 * @return state of the pins represented in an array of double
		 */
		public double[] getAIO() {
			// The array is stored and returned by reference, so callers share it and can change
			// it.
			return AIO;
		}
		
		void setAIO(double AIO[]) {
			this.AIO = AIO;
		}
	}


	/**
	 * Type representing a level on the battery depletion curve
	 */
	public static class BatteryDataPoint extends DataPoint implements Serializable {
		/**
		 * Raw battery level reported by the {@link ralrovo.Device}
		 */
		@SerializedName("level") private int battery;
		private ralrovo.Container parentContainer;
		
		public int getBattery() {
			return battery;
		}
		
		void setBattery(int battery) {
			this.battery = battery;
		}

		/**
		 * Retrieve the estimated level of the {@link ralrovo.Device}'s battery
		 * @return Scaled battery level where the result is from 0 to 100
		 */
		public int getScaledBattery() {
			float battery = this.battery;
					
			// Average the readings taken within an hour of the latest one
			if (parentContainer != null) {
				parentContainer.updateBatteryAverage();
				int batteryCount = parentContainer.getBatteryData().size();
				// With a parent container, its battery list must be non-empty or get(batteryCount
				// - 1) throws. The newest entry is the reference time and always counts, so count
				// is at least 1 and the division below is never by zero.
				long now = parentContainer.getBatteryData().get(batteryCount - 1).getDate().getTime();
				int count = 0;
				float total = 0.0f;
				// Walks back from the newest entry and stops at the first one more than 3,600,000
				// ms (one hour) away. Entries are expected in time order; an in-window entry
				// behind an out-of-window one is never reached.
				for (int i = batteryCount - 1; i >= 0; i--) {
					BatteryDataPoint dp = parentContainer.getBatteryData().get(i);
					long diff = Math.abs(now - dp.getDate().getTime());
					if (diff > 3600000) {
						break;
					}
					total += dp.getBattery();
					count++;
				}
				// With a container, this point's own reading is replaced by the average; readings
				// 80, 84 and 88 within the hour give 84.
				battery = total / count;
			}
			
			// Maps raw 60..100 onto 0..100 percent. Raw 85 gives 62.5, which truncates to 62;
			// below 60 returns 0 and above 100 returns 100.
			float batteryPct = (battery - 60.0f) * 100.0f / 40.0f;
			return (batteryPct < 0) ? 0 : ((batteryPct > 100) ? 100 : (int) batteryPct);
		}

		public Container getParentContainer() {
			return parentContainer;
		}

		public void setParentContainer(Container parentContainer) {
			this.parentContainer = parentContainer;
		}
	}


	/**
	 * The {@link DataPoint} returned by the {@link ralrovo.Device} every time a connection or disconnection occurs
	 */
	public static class ConnectionDataPoint extends DataPoint implements Serializable {
		
		/**
		 * Type of connection occurrence (disconnect, proximity, or connect)
		 * @see Type
		 */
		public enum Type { UNKNOWN, CONNECTED, DISCONNECTED, PROXIMAL }

		/**
		 * The reason for disconnection (or reconnection) of a {@link Device}
		 *
		 */
		public enum Reason { UNKNOWN, NORMAL, ERROR, OTAU_STARTING, OTAU_FINISHING, OTAU_ERROR, TRANSITIONING_INSIDE_REGION, TRANSITIONING_OUTSIDE_REGION, TRANSITIONING_UNKNOWN_REGION, STARTED_INSIDE_REGION, STARTED_OUTSIDE_REGION, STARTED_UNKNOWN_REGION }

		@SerializedName("reason") private String reasonString;
		@SerializedName("hubId") private String hubId;
		@SerializedName("state") private String stateString;

		/**
		 * @return Identifier of the hub involved in this connection event
		 */
		public String getHubId() {
			return hubId;
		}

		public void setHubId(String hubId) {
			this.hubId = hubId;
		}

		/**
		 * UNKNOWN and any value without a case map to "unknown"; a null reason throws
		 * NullPointerException.
		 */
		String stringForReason(Reason reason) {
			String string = "unknown";
			switch (reason) {
				case NORMAL:
					string = "normal";
					break;
				case ERROR:
					string = "error";
					break;
				case OTAU_STARTING:
					string = "otauStarting";
					break;
				case OTAU_FINISHING:
					string = "otauFinishing";
					break;
				case OTAU_ERROR:
					string = "otauError";
					break;
				case TRANSITIONING_INSIDE_REGION:
					string = "transitioningInsideRegion";
					break;
				case TRANSITIONING_OUTSIDE_REGION:
					string = "transitioningOutsideRegion";
					break;
				case TRANSITIONING_UNKNOWN_REGION:
					string = "transitioningUnknownRegion";
					break;
				case STARTED_INSIDE_REGION:
					string = "startedInsideRegion";
					break;
				case STARTED_OUTSIDE_REGION:
					string = "startedOutsideRegion";
					break;
				case STARTED_UNKNOWN_REGION:
					string = "startedUnknownRegion";
					break;
			}
			return string;
		}

		/**
		 * UNKNOWN maps to "unknown"; a null type throws NullPointerException.
		 */
		String stringForType(Type type) {
			String string = "unknown";
			switch (type) {
				case CONNECTED:
					string = "connected";
					break;
				case DISCONNECTED:
					string = "disconnected";
					break;
				case PROXIMAL:
					string = "proximal";
					break;
			}
			return string;
		}
	}

	/**
	 * @return SyncStatus of the DataPoint.
	 */
	SyncStatus getSyncStatus() {
		return syncStatus;
	}

	void setSyncStatus(SyncStatus syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * @return The Source of the DataPoint.
	 */
	Source getSource() {
		return source;
	}

	void setSource(Source source) {
		this.source = source;
	}

	enum SyncStatus {
		UNSENT, // Dp has never been sent to server
		SENDING, // In the process of sending to the server; a response hasn't been received yet. If a BLE DP has this status when it is deserialized,
		// change it to 'UNSENT' so that it will get sent.
		SENT // DP has been sent to the server
	}

	enum Source {
		UNKNOWN, // Creation source is not specified or known
		BLE, // Source of creation was received from the BLE
		SERVER // Source of creation was received from server
	}

	/**
	 * Convert a byte to an unsigned integer
	 * @param b The byte that needs to be converted to unsigned integer
	 * @return The number represented by the binary data of b as an unsigned integer.
	 */
	public static int getUnsigned(byte b) {
		// Masks off sign extension, so the result is 0..255; (byte)0xC4, which is -60, becomes
		// 196.
		return ((b & 0xFF));
	}

	/**
	 * @return The time at which this DataPoint was recorded.
	 */
	public Date getDate() {
		return date;
	}
	
	void setDate(Date date) {
		this.date = date;
	}
	
	public void setDateFromByteArray(byte[] data) {
		byte[] dateData = Arrays.copyOfRange(data, 0, 6);
		double tempTime = DataUpdater.getTime(dateData);
		Date now = new Date();
		// The first six bytes give the sample's age in seconds, so the timestamp is the parse time
		// minus that age. The cast truncates first, so 90.7 becomes 90 and the time moves back
		// 90,000 ms.
		now.setTime(now.getTime() - (long) tempTime * 1000L);
		setDate(now);
	}
	
	public Date getIngestionTimestamp() {
		return ingestionTimestamp;
	}
	
	public void setIngestionTimestamp(Date ingestionTimestamp) {
		this.ingestionTimestamp = ingestionTimestamp;
	}

	// Necessary to handle legacy DPs that don't have a source or syncStatus.
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Serialization skips this class's field initializers, so fields missing from an older
		// stream come back null. The checks below must therefore run after defaultReadObject has
		// filled the fields.
		in.defaultReadObject();

		// If getting a serialized BLE object, default the syncStatus to unsent since a sending might not be complete.
		if (getSource() == Source.BLE && getSyncStatus() == SyncStatus.SENDING) {
			setSyncStatus(SyncStatus.UNSENT);
		}

		// Some dp's might not have the source field set.  Set it to unknown by default.
		if (getSource() == null) {
			setSource(Source.UNKNOWN);
		}

		// Some dp's might not have the syncStatus set.  If not set, default to 'UNSENT'
		if (getSyncStatus() == null) {
			setSyncStatus(SyncStatus.UNSENT);
		}
	}
	
}
