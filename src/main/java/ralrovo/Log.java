package ralrovo;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import ralrovo.exception.RalrovoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a custom wrapper around Android's logging framework.  It includes the capability of
 * adding remote logging for developers.
 */
public class Log {
    /**
     * Caller file, method and line, filled by getMethodNames and read by BSLog and createLog. They
     * are shared statics, so each must be set just before it is used.
     */
    private static String className;
    private static String methodName;
    private static int lineNumber;
    private static String applicationVersion;
    private static boolean enableConsoleDebugging = false;
    private static boolean enableRemoteDebugging = false;
    private static Logger remoteLogger;
    private static boolean initializingAWSLogging = false;
    private static int amazonDynamoDBInsertCount = 0;
    /**
     * Guards saveLogData so two saves never write the file at once.
     */
    private static Object savingLogDataLock = new Object();
    /**
     * In-memory copy of the saved logging window; null when none is loaded or after it expired.
     */
    private static LogData logData;
    private static boolean checkIfRemoteDebuggingIsEnabled = false;
    private static int MAX_AMAZON_DYNAMO_DB_INSERT_COUNT = 10;
    private static long MAX_AMAZON_DYNAMO_DB_INSERT_DELAY = 2000;
    private static LinkedList<DebugLogItem> remoteLogQueue = new LinkedList<>();

    /**
     * Order matters. The version is set before console debugging because enabling it registers the
     * device with that version, and the saved window is checked before the on/off status is
     * logged. Any exception is swallowed, so this never throws.
     */
    public static void initialize(final String appVersion, final boolean consoleDebuggingEnabled) {
        try {
            initializingRemoteLogging();
            Log.BSLog("Log initialized called");
            setApplicationVersion(appVersion);
            setEnableConsoleDebugging(consoleDebuggingEnabled);
            checkIfRemoteDebuggingIsEnabled();
            Log.BSLog("Console logging is " + (isConsoleDebuggingEnabled() ? "on" : "off"));
            Log.BSLog("Remote logging is " + (isRemoteLoggingEnabled() ? "on" : "off"));
        } catch (Exception e) {
            // logging could not be set up; ignore
        }

    }

    /**
     * Creates the logger once, named after the app package plus ".android"; later calls keep the
     * existing one.
     */
    private static void initializingRemoteLogging() {
        if (remoteLogger == null) {
            try {
                String packagename = SystemManager.shared().getConfig().getContext().getPackageName();
                remoteLogger = LoggerFactory.getLogger(packagename+".android");

            } catch (Exception e) {
                setNumberOfSecondsToEnableLogging(0);
                Log.BSLog("Error initializing remote logging", e);
            }
        }
    }

    public static String getApplicationVersion() {
        return applicationVersion;
    }

    public static void setApplicationVersion(final String applicationVersion) {
        Log.applicationVersion = applicationVersion;
    }

    /**
     * On only when the flag is set and SystemManager has a config with a context; any exception
     * reads as off.
     */
    public static boolean isRemoteLoggingEnabled() {
        boolean isRemoteLoggingEnabled = false;

        try {
            isRemoteLoggingEnabled = enableRemoteDebugging && SystemManager.shared() != null && SystemManager.shared().getConfig() != null && SystemManager.shared().getConfig().getContext() != null;
        } catch (Exception e) {
            // do nothing
        }

        return isRemoteLoggingEnabled;
    }

    public static boolean isConsoleDebuggingEnabled() {
        return enableConsoleDebugging;
    }

    /**
     * Enable or disable console logging. When enabled, the user device is registered with the remote logger.
     */
    public static void setEnableConsoleDebugging(final boolean enableConsoleDebugging) {
        Log.enableConsoleDebugging = enableConsoleDebugging;
        // Registers the device on every call with true, even when already enabled.
        if(Log.enableConsoleDebugging){
            registerUserDevice();
        }
    }

    /**
     * Does nothing while remote logging is off. The text sent is DebugLogItem.toString(): email,
     * device id, tag and message.
     */
    public static void logToDynamo(String tagFull, String data) {
        if (Log.isRemoteLoggingEnabled()) {
            // Make sure the remote logger is initialized.
            if(remoteLogger == null){
                initializingRemoteLogging();
            }

            DebugLogItem logItem = new DebugLogItem();
            logItem.setDeviceIdentifier(DebugLogItem.generateUniqueIdentity());
            logItem.setTimestamp(System.currentTimeMillis());
            logItem.setHumanTimestamp(new Date().toString());
            logItem.setTag(tagFull);
            logItem.setMessage(data);
            remoteLogger.info(logItem.toString());
        }

    }

    /**
     * Log tag and message
     *
     * @param msg message to log
     */
    public static void BSLog(final String msg) {
        BSLog(msg, false);
    }

    /**
     * Log tag and message
     *
     * @param msg    message to log
     * @param thread If thread id should be appended to message
     */
    public static synchronized void BSLog(final String msg, final boolean thread) {
        // The stack is captured inside this method; getMethodNames skips the BSLog frames to reach
        // the caller. Each branch refreshes the shared caller fields right before createLog reads
        // them.
        if (Log.isConsoleDebuggingEnabled()) {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            getMethodNames(stackTraceElements);
            android.util.Log.i(className, createLog(msg, thread));
        }

        if (Log.isRemoteLoggingEnabled()) {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            getMethodNames(stackTraceElements);
            logToDynamo(className, createLog(msg, thread));
        }
    }

    /**
     * Log tag with error and message
     *
     * @param msg   message to log
     * @param error error to log
     */
    public static void BSLog(final String msg, final Throwable error) {
        BSLog(msg, error, false);
    }

    /**
     * Log tag with error and message
     *
     * @param msg    message to log
     * @param error  error to log
     * @param thread if thread id should be appended to message
     */
    public static synchronized void BSLog(final String msg, final Throwable error, final boolean thread) {
        // Errors go out at the wtf level, with the message and the error description joined by "
        // **** ".
        if (Log.isConsoleDebuggingEnabled()) {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            getMethodNames(stackTraceElements);
            android.util.Log.wtf(className, createLog(msg, thread) + " **** " + describeThrowable(error));
        }

        if (Log.isRemoteLoggingEnabled()) {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            getMethodNames(stackTraceElements);
            logToDynamo(className, createLog(msg, thread) + " **** " + describeThrowable(error));
        }
    }

    /**
     * Zero or a negative count is ignored and keeps the current state. A positive count replaces
     * any loaded window and turns remote logging on unless that window already reads as expired.
     * It then saves the window to disk.
     */
    public static void setNumberOfSecondsToEnableLogging(int numberOfSeconds) {
        if (numberOfSeconds > 0) {
            logData = new LogData();
            logData.setDateToStopLogging(numberOfSeconds);
            setEnableRemoteDebugging(!logData.didTimeExpire());
            saveLogData();
        }
    }

    /**
     * Element 0 is the frame that built the Throwable; the forwarding BSLog frames after it are
     * skipped to reach the real caller. The file name, such as "LocationManager.java", becomes the
     * Android log tag.
     */
    private static void getMethodNames(final StackTraceElement[] sElements) {
        int i = 1;
        while (i < sElements.length - 1 && Log.class.getName().equals(sElements[i].getClassName())
                && "BSLog".equals(sElements[i].getMethodName())) {
            i++;
        }
        className = sElements[i].getFileName();
        methodName = sElements[i].getMethodName();
        lineNumber = sElements[i].getLineNumber();
    }

    /**
     * Falls back to "UNKNOWN" when SystemManager, its cloud or the user is missing.
     */
    private static String getUserEmail() {
        String email = "UNKNOWN";
        if (SystemManager.shared() != null && SystemManager.shared().getCloud() != null && SystemManager.shared().getCloud().getUser() != null) {
            email = SystemManager.shared().getCloud().getUser().getUsernameWithTag();
        }

        return email;
    }

    /**
     * Create log string to be displayed in device logger
     *
     * @param message     message to log
     * @param appendThreadInfo if threadinfo should be appended to message
     * @return log string to be printed
     */
    private static String createLog(final String message, final boolean appendThreadInfo) {
        if (!appendThreadInfo) {
            return "[" + methodName + ":" + lineNumber + "]" + message;
        } else {
            return "[" + methodName + ":" + lineNumber + "]" + " [" + getThreadSignature() + "] " + message;
        }
    }

    /**
     * Retrieve message and cause from error and return a description
     *
     * @param error the error
     * @return description of the error
     */
    private static String describeThrowable(final Throwable error) {
        // A null error gives an empty string. An empty message is skipped, and the cause and a
        // RalrovoException description are appended when present.
        StringBuilder ex = new StringBuilder();
        if (error != null) {
            if (!TextUtils.isEmpty(error.getMessage())) {
                ex.append(error.getMessage());
            }
            if (error.getCause() != null) {
                ex.append(" cause=" + error.getCause() + " cause msg=" + error.getCause().getMessage());
            }
            if (error instanceof RalrovoException) {
                ex.append(" description: " + ((RalrovoException) error).getDescription());
            }
        }
        return ex.toString();
    }

    /**
     * Generate a string describing the current thread
     *
     * @return string containing name, id, priority and group of the current thread
     */
    public static String getThreadSignature() {
        String threadInfo = "";
        try {
            final Thread t = Thread.currentThread();
            final long l = t.getId();
            // Format: name(id:N)(priority:P)(group:G).
            threadInfo = t.getName() + "(id:" + l + ")(priority:" + t.getPriority() + ")(group:"
                    + t.getThreadGroup().getName() + ")";
        } catch (final Exception e) {
            // do nothing
            // can't log here because we can cause an endless loop...
        }
        return threadInfo;
    }

    /**
     * Reads the application version, so setApplicationVersion must run first for app_version to be
     * non-null.
     */
    private static void registerUserDevice() {
        // Make sure the remote logger is initialized.
        if(remoteLogger == null){
            initializingRemoteLogging();
        }

        DebugUser debugUser = new DebugUser();
        debugUser.setDeviceIdentifier(DebugLogItem.generateUniqueIdentity());
        debugUser.setDeviceModel(Build.MODEL);
        debugUser.setDeviceOSVersion(Build.VERSION.RELEASE);
        debugUser.setFrameworkVersion(SystemManager.getVersion());
        debugUser.setUserEmail(getUserEmail());
        debugUser.setAppVersion(getApplicationVersion());
        remoteLogger.info(debugUser.toString());
    }

    /**
     * This function loads the saved data that controls how long remote logging stays enabled.
     */
    private static void loadLogData() {
        // This local shadows the static field. The static is replaced only after a successful
        // read, so a failed load keeps the previous value.
        LogData logData = null;

        try {
            // The data is stored in a file within the hidden SDK documents directory.
            final File dataFile = getDataPath();

            // If the file doesn't exist, there is no data to load.
            if (dataFile == null || !dataFile.exists()) {
                // A missing file returns before the failure message below is logged.
                return;
            }

            // open and read the data file.
            try (final FileInputStream fileIn = new FileInputStream(dataFile);
                 final ObjectInputStream in = new ObjectInputStream(fileIn)) {
                logData = (LogData) in.readObject();
            }
        } catch (IOException i) {
            if (i.getMessage() != null) {
                Log.BSLog(i.getMessage());
            }
        } catch (ClassNotFoundException c) {
            if (c.getMessage() != null) {
                Log.BSLog(c.getMessage());
            }
        }

        // Ensure we had loaded the data.
        if (logData != null) {
            Log.logData = logData;
        } else {
            Log.BSLog("Failed to load Log Data!");
        }
    }

    /**
     * This function saves the data that controls how long remote logging stays enabled.
     */
    private static void saveLogData() {

        synchronized (savingLogDataLock) {
            try {
                // Write the log data to its file.
                final File dataFile = getDataPath();
                try (final FileOutputStream fileOut = new FileOutputStream(dataFile);
                     final ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
                    // Writes whatever logData holds at this moment, so callers assign it first.
                    out.writeObject(logData);
                }
            } catch (Exception e) {
                Log.BSLog("Failed to save Log Data!");
            }
        }

    }

    private static void deleteLogData() {

        try {
            // The data is stored in a file within the hidden SDK documents directory.
            final File dataFile = getDataPath();

            // Delete the file if a path is available.
            if (dataFile != null) {
                dataFile.delete();
            }
        } catch (Exception e) {
            Log.BSLog("Failed to delete Log Data!");
        }
    }

    /**
     * This function returns the file used to store the log data.
     *
     * @return The File in the hidden SDK documents directory holding the log data.
     */
    private static File getDataPath() {
        final File appDir = SystemManager.applicationHiddenDocumentsDirectory();
        // Load, save and delete all use this one "logData" file in the hidden SDK documents
        // directory.
        return new File(appDir, "logData");
    }

    /**
     * Reads from disk only when nothing is in memory. An expired window turns remote logging off,
     * deletes the file and clears the copy, so later checks find nothing and stay off. With no
     * data at all, remote logging is off.
     */
    private static void checkIfRemoteDebuggingIsEnabled() {
        if (logData == null) {
            loadLogData();
        }

        if (logData != null) {
            if (logData.didTimeExpire()) {
                Log.BSLog("Turning off remote logging - timer expired");
                setEnableRemoteDebugging(false);
                deleteLogData();
                logData = null;
            } else {
                setEnableRemoteDebugging(true);
            }
        } else {
            setEnableRemoteDebugging(false);
        }


    }

    private static void setEnableRemoteDebugging(final boolean enableFileDebugging) {
        Log.enableRemoteDebugging = enableFileDebugging;
    }

    public static class DebugUser {
        private String userEmail;
        private String deviceIdentifier;
        private String deviceModel;
        private String deviceOSVersion;
        private String frameworkVersion;
        private String appVersion;

        @Override
        public String toString() {
            StringBuilder sbldr = new StringBuilder();

            // Shape: "email:device_id: X | device_os_version: ... | app_version: ...", with no
            // space after the email's colon.
            sbldr.append(getUserEmail())
                    .append(":")
                    .append("device_id: " + getDeviceIdentifier()).append(" | ")
                    .append("device_os_version: " + getDeviceOSVersion()).append(" | ")
                    .append("device_model: " + getDeviceModel()).append(" | ")
                    .append("framework_version: " + getFrameworkVersion()).append(" | ")
                    .append("app_version: " + getAppVersion());

            return sbldr.toString();
        }

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getDeviceIdentifier() {
            return deviceIdentifier;
        }

        public void setDeviceIdentifier(String deviceIdentifier) {
            this.deviceIdentifier = deviceIdentifier;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceOSVersion() {
            return deviceOSVersion;
        }

        public void setDeviceOSVersion(String deviceOSVersion) {
            this.deviceOSVersion = deviceOSVersion;
        }

        public String getFrameworkVersion() {
            return frameworkVersion;
        }

        public void setFrameworkVersion(String frameworkVersion) {
            this.frameworkVersion = frameworkVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    private static class DebugLogItem {

        private String deviceIdentifier;
        private long timestamp;
        private String humanTimestamp;
        private String tag;
        private String message;

        public static String generateUniqueIdentity() {
            // Returns the Android ID from Settings.Secure and needs SystemManager's config and
            // context to be set.
            return Settings.Secure.getString(SystemManager.shared().getConfig().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        @Override
        public String toString() {
            StringBuilder sbldr = new StringBuilder();

            // Shape: "email: [deviceId] [tag] message".
            sbldr.append(Log.getUserEmail())
                    .append(": ")
                    .append("[" + getDeviceIdentifier() + "] ")
                    .append("[" + getTag() + "] ")
                    .append(getMessage());

            return sbldr.toString();
        }

        public String getDeviceIdentifier() {
            return deviceIdentifier;
        }

        public void setDeviceIdentifier(String deviceIdentifier) {
            this.deviceIdentifier = deviceIdentifier;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getHumanTimestamp() {
            return humanTimestamp;
        }

        public void setHumanTimestamp(String humanTimestamp) {
            this.humanTimestamp = humanTimestamp;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
