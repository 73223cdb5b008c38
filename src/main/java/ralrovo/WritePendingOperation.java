/*
 * Holds one write waiting for its device: an optional service UUID, the characteristic UUID, the
 * payload and the callback, all set once in the constructor and only read afterwards.
 */
package ralrovo;

class WritePendingOperation {
    private String serviceUUID = null;
    private String charactUUID = null;
    private byte[] data = null;
    private Callback callback = null;

    public WritePendingOperation(String serviceUUID, String charactUUID, byte[] data,
                                 Callback callback) {
        this.serviceUUID = serviceUUID;
        this.charactUUID = charactUUID;
        this.data = data;
        this.callback = callback;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public String getCharactUUID() {
        return charactUUID;
    }

    public byte[] getData() {
        return data;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Only the characteristic UUID is compared, so WriteController's queue drops any earlier
     * pending write for that characteristic before adding the new one.
     */
    public boolean isEquivalent(WritePendingOperation wpo) {

        if (!charactUUID.equals(wpo.charactUUID)) {
            return false;
        }

        return true;
    }
}
