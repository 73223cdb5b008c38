package ralrovo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ralrovo.exception.BLEQueueException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Runs GATT operations one at a time, for all devices together: Android's GATT client drops an
 * operation started while another is still running. A command runs when the one before it
 * completed (dequeueCommand), timed out, or was dropped because its device disconnected.
 */
class BLEQueue {

    /**
     * A command whose completion has not arrived after this long fails, so a lost GATT callback
     * does not stall every device.
     */
    static final long COMMAND_TIMEOUT_MS = 10000;

    private final LinkedList<BLECommand> mCommands = new LinkedList<>();

    private BLECommand mCurrentCommand = null;

    private long mCurrentStartedAt = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            BLECommand expired;
            synchronized (BLEQueue.this) {
                if (mCurrentCommand != null && SystemClock.uptimeMillis() - mCurrentStartedAt < COMMAND_TIMEOUT_MS) {
                    return;
                }
                expired = mCurrentCommand;
                mCurrentCommand = null;
            }

            if (expired != null) {
                Log.BSLog("BLE command timed out for " + serialOf(expired));
                expired.onFailure(new BLEQueueException(new TimeoutException("No answer from the device within " + COMMAND_TIMEOUT_MS + " ms")));
            }

            executeNextCommand();
        }
    };

    BLEQueue() {
    }

    /**
     * Adds the command at the end of the queue; it runs at once when nothing else is running.
     */
    void queueCommand(BLECommand command) {
        if (command == null) {
            return;
        }

        synchronized (this) {
            mCommands.add(command);
        }

        executeNextCommand();
    }

    /**
     * Ends the running command, called when its GATT operation completed.
     *
     * @param device the device whose operation completed; a late completion of another device's
     *               command, one that timed out or was dropped, leaves the running command alone.
     * @param error  null on success, otherwise the reason of the failure.
     */
    void dequeueCommand(Device device, Throwable error) {
        BLECommand finished;
        synchronized (this) {
            if (mCurrentCommand != null && mCurrentCommand.getDevice() != device) {
                return;
            }
            finished = mCurrentCommand;
            mCurrentCommand = null;
            mHandler.removeCallbacks(mTimeoutRunnable);
        }

        if (finished != null) {
            if (error == null) {
                finished.onSuccess();
            } else {
                finished.onFailure(error);
            }
        }

        executeNextCommand();
    }

    /**
     * Fails the running and waiting commands of a device that disconnected with
     * BLEQueueException.Disconnected, and goes on with the other devices' commands.
     */
    void purgeCommands(Device device) {
        List<BLECommand> purged = new ArrayList<>();
        synchronized (this) {
            if (mCurrentCommand != null && mCurrentCommand.getDevice() == device) {
                purged.add(mCurrentCommand);
                mCurrentCommand = null;
                mHandler.removeCallbacks(mTimeoutRunnable);
            }

            Iterator<BLECommand> iterator = mCommands.iterator();
            while (iterator.hasNext()) {
                BLECommand command = iterator.next();
                if (command.getDevice() == device) {
                    purged.add(command);
                    iterator.remove();
                }
            }
        }

        if (purged.size() > 0) {
            Log.BSLog("Dropping " + purged.size() + " BLE command(s) of disconnected device " + (device != null ? device.getSerialNumber() : null));
        }

        for (BLECommand command : purged) {
            command.onFailure(new BLEQueueException.Disconnected(null));
        }

        executeNextCommand();
    }

    /**
     * Forgets every command without calling it back (logout).
     */
    void clearCommandQueue() {
        synchronized (this) {
            mCommands.clear();
            mCurrentCommand = null;
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    private void executeNextCommand() {
        while (true) {
            BLECommand next;
            synchronized (this) {
                if (mCurrentCommand != null || mCommands.isEmpty()) {
                    return;
                }
                next = mCommands.poll();
            }

            // A command that waited while its device lost the link is not started.
            Device device = next.getDevice();
            if (device != null && device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
                next.onFailure(new BLEQueueException.Disconnected(null));
                continue;
            }

            synchronized (this) {
                if (mCurrentCommand != null) {
                    // Another thread started a command meanwhile; this one goes back to the front.
                    mCommands.addFirst(next);
                    return;
                }
                mCurrentCommand = next;
                mCurrentStartedAt = SystemClock.uptimeMillis();
                mHandler.postDelayed(mTimeoutRunnable, COMMAND_TIMEOUT_MS);
            }

            try {
                next.execute();
            } catch (Exception e) {
                Log.BSLog("BLE command could not start for " + serialOf(next), e);
                boolean stillCurrent;
                synchronized (this) {
                    stillCurrent = mCurrentCommand == next;
                    if (stillCurrent) {
                        mCurrentCommand = null;
                        mHandler.removeCallbacks(mTimeoutRunnable);
                    }
                }
                if (stillCurrent) {
                    next.onFailure(e);
                    continue;
                }
            }
            return;
        }
    }

    private static String serialOf(BLECommand command) {
        return command.getDevice() != null ? command.getDevice().getSerialNumber() : null;
    }
}
