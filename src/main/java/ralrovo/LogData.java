package ralrovo;

import java.io.Serializable;
import java.util.Date;

/**
 * The end of a remote logging window. Saved by Log so the window survives a restart.
 */
class LogData implements Serializable {

    private static final long serialVersionUID = 1;

    private Date dateToStopLogging = null;

    LogData() {

    }

    /**
     * The window ends the given number of seconds from now.
     */
    void setDateToStopLogging(int seconds) {
        dateToStopLogging = new Date(System.currentTimeMillis() + seconds * 1000L);
    }

    /**
     * @return true when no end is set or the end has passed.
     */
    boolean didTimeExpire() {
        return dateToStopLogging == null || !new Date().before(dateToStopLogging);
    }
}
