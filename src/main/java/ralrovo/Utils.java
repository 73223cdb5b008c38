/*
 * Static helpers: null-aware change checks for strings, JSON objects and dates, index lookups in
 * container and device lists, two-decimal rounding, pattern-based date formatting and parsing, and
 * lowercase hex encoding of byte arrays in forward or reversed byte order.
 */
package ralrovo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.skyscreamer.jsonassert.JSONAssert;
import org.skyscreamer.jsonassert.JSONCompareMode;

class Utils
{
    /**
     * The digits in "HH:00:00" are literals, so formatting with this pattern drops minutes and
     * seconds, and Z adds a zone offset such as +0100.
     */
    public static String DATE_FORMAT_LAST_USAGE_RESET = "yyyy-MM-dd HH:00:00 Z";

	//returns TRUE if the two strings differ, FALSE otherwise
    public static boolean detectChangeBetweenStrings(String str1, String str2)
    {
        // Same reference or both null, detectChange = FALSE
        if (str1==str2)
        {
            return false;
        }
        else if(str1 == null || str2 == null) //just one is null, detectChange = TRUE;
        {
            return true;
        }
        else // compare string contents
        {
            return !str1.equals(str2);
        }
    }

    public static boolean detectChangeBetweenJSONObjects(JSONObject json1, JSONObject json2)
    {
        if (json1 == json2) return false;
        if (json1 == null || json2 == null) return true;

        // NON_EXTENSIBLE fails when either object has a field the other lacks or a value differs,
        // but ignores array order; JSONAssert signals a mismatch with AssertionError, while any
        // other throwable is logged and falls through to "no change".
        try { JSONAssert.assertEquals(json1, json2, JSONCompareMode.NON_EXTENSIBLE); }
        catch (AssertionError e) { return true; }
        catch (Throwable e) { Log.BSLog("********* detectChangeBetweenJSONObjects() Exception Thrown! ", e, true); }

        return false;
    }

    public static boolean detectChangeBetweenDates(Date date1, Date date2)
    {
        // Same reference or both null, detectChange = FALSE
        if (date1 == date2)
        {
            return false;
        }
        else if(date1 == null || date2 == null) //just one is null, detectChange = TRUE;
        {
            return true;
        }
        else // compare date contents
        {
            return !date1.equals(date2);
        }
    }

    /**
     * Linear scan that returns the first matching index or -1; a list element with a null
     * identifier throws.
     */
    public static int indexOfIdentifier(List<Container> list, String identifier)
    {
        int ii = 0;
        for (ii=0; ii<list.size(); ii++)
        {
            Container obj = list.get(ii);
            if (obj.getIdentifier().equals(identifier))
                return ii;
        }
        return -1;
    }

    public static int indexOfBluetoothGatt(List<Device> list, BluetoothGatt txBluetoothGatt)
    {
        // Devices are matched by remote address string rather than by GATT object identity, and
        // entries with no GATT yet are skipped.
        String deviceAddress = txBluetoothGatt.getDevice().getAddress();

        int ii;
        for(ii = 0; ii < list.size(); ii++) {
            Device device = list.get(ii);
            if (device.getBluetoothGatt() != null) {
                BluetoothDevice tempBluetoothDevice = device.getBluetoothGatt().getDevice();
                String tempDeviceAddress = tempBluetoothDevice.getAddress();

                if (tempDeviceAddress.equals(deviceAddress)) {
                    return ii;
                }
            }
        }

        return -1;
    }

    public static double roundNumber(double num)
    {
        // Rounds to two decimals, e.g. 3.14159 → 314.159 → 314 → 3.14.
        return (double)Math.round(num * 100) / 100;
    }

    public static String getDateStringByFormat(Date date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // Forces lowercase am/pm for the 'a' pattern letter whatever the locale.
        symbols.setAmPmStrings(new String[]{"am", "pm"});
        sdf.setDateFormatSymbols(symbols);

        String dateStr = null;
        // Any exception from format is printed and the method returns null.
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static Date getDateByFormat(String dateString, String dateFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date date = null;
        try {
            // An unparseable string returns null; text after a valid date is ignored by parse.
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    final protected static char[] hexArray = "0123456789abcdef".toCharArray();
    public static String reverseBytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns a negative byte into 0–255, so the shift and mask give nibble indices
            // 0–15; byte -85 becomes 171 → "ab".
            int v = bytes[j] & 0xFF;
            // Byte j is written into character pair n-1-j, reversing byte order but not nibble
            // order: {0x01, 0xAB} gives "ab01", while bytesToHex gives "01ab".
            int k = ((bytes.length - 1)*2) - (j * 2);
            hexChars[k] = hexArray[v >>> 4];
            hexChars[k + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
