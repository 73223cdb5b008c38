package ralrovo;

import android.bluetooth.le.ScanRecord;
import android.util.SparseArray;

/**
 * Reads the sensor's identity from its advertisement.
 */
class AdvertisementCheck {

    /**
     * The first manufacturer data entry starts with the serial number as 4 little-endian bytes,
     * the same order as the serial number characteristic; for example 42 00 34 12 gives
     * "12340042".
     *
     * @return the serial number, or null when the record carries none.
     */
    static String getSerialNumber(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return null;
        }

        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        if (manufacturerData == null || manufacturerData.size() == 0) {
            return null;
        }

        byte[] packet = manufacturerData.get(manufacturerData.keyAt(0));
        if (packet == null || packet.length < 4) {
            return null;
        }

        return Utils.reverseBytesToHex(new byte[]{packet[0], packet[1], packet[2], packet[3]});
    }
}
