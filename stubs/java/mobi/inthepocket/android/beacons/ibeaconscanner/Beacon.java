/*
 * Stand-in for the iBeaconScanner library (not served by Maven Central): an iBeacon region given
 * by proximity UUID, major and minor. Two beacons with the same three values are equal.
 */
package mobi.inthepocket.android.beacons.ibeaconscanner;

import java.util.UUID;

public class Beacon {

    private final UUID mUUID;
    private final int mMajor;
    private final int mMinor;

    private Beacon(UUID uuid, int major, int minor) {
        mUUID = uuid;
        mMajor = major;
        mMinor = minor;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    UUID getUUID() {
        return mUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Beacon)) {
            return false;
        }
        Beacon other = (Beacon) o;
        return mMajor == other.mMajor && mMinor == other.mMinor && mUUID.equals(other.mUUID);
    }

    @Override
    public int hashCode() {
        return (mUUID.hashCode() * 31 + mMajor) * 31 + mMinor;
    }

    @Override
    public String toString() {
        return mUUID + " " + mMajor + " " + mMinor;
    }

    public static class Builder {

        private UUID mUUID;
        private int mMajor;
        private int mMinor;

        /**
         * @param uuid in the form 8-4-4-4-12 hex digits
         */
        public Builder setUUID(String uuid) {
            mUUID = UUID.fromString(uuid);
            return this;
        }

        public Builder setMajor(int major) {
            mMajor = major;
            return this;
        }

        public Builder setMinor(int minor) {
            mMinor = minor;
            return this;
        }

        public Beacon build() {
            return new Beacon(mUUID, mMajor, mMinor);
        }
    }
}
