package com.almero.humiditrak.utils.Calibration;

import ralrovo.Device;

/**
 * Outcome of a calibration run: the device and, when the run failed, what went wrong.
 */
public class CalibrationResults {

    /**
     * Why a calibration failed and what the user can do about it, as shown on the error screen.
     */
    public static class CalibrationError {

        private final String mFailureReason;
        private final String mRecoverySuggestion;

        public CalibrationError(String failureReason, String recoverySuggestion) {
            mFailureReason = failureReason;
            mRecoverySuggestion = recoverySuggestion;
        }

        public String getUserInfoFailureReassonError() {
            return mFailureReason;
        }

        public String getUserInfoRecoverySuggestionError() {
            return mRecoverySuggestion;
        }
    }

    public Device device;

    /**
     * Null when the run did not fail.
     */
    public CalibrationError error;

    public CalibrationResults() {
    }

    /**
     * status is one of CalibrationUtil's status codes; CALIBRATION_STATUS_OK leaves error null.
     */
    public CalibrationResults(Device device, int status) {
        this.device = device;
        if (status != CalibrationUtil.CALIBRATION_STATUS_OK) {
            this.error = CalibrationUtil.errorForCode(status);
        }
    }
}
