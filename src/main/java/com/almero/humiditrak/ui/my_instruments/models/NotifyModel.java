/*
 * Decides whether a notification of a given type should show for a container. It keeps each
 * container's motion and proximity state between calls as JSON in SpCache under
 * LAST_VISIBLE_TIME_MTA. getVisibility dispatches on the type: motion and proximity read that JSON
 * into an MTAData list, find or create the container's record, update it and write the whole list
 * back, while impact reads a database row. setMTAVisibility and getProximityAndActivityObject read
 * and change the same stored list from outside. A flag cleared there is what a later motion or
 * proximity check returns until a new event sets it again.
 */
package com.almero.humiditrak.ui.my_instruments.models;

import android.content.Context;

import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Device;

import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Notification entry sorted by priorityPosition; the Gson instance used by the motion and
 * proximity checks is created only by the two-argument constructor.
 */
public class NotifyModel implements Serializable, Comparable<NotifyModel> {

    public enum TYPES {
        HUMIDITY, TEMPERATURE, BATTERY, IMPACT, MOTION, PROXIMITY, TRACKING, UNKNOWN
    }

    private int iconId;
    private TYPES type;
    private final int priorityPosition;
    private Gson gson;

    /**
     * SpCache key holding the JSON form of MTAData, shared by every method here that reads or
     * writes per-container state.
     */
    public static String LAST_VISIBLE_TIME_MTA = "lastVisibleMTATime";

    public NotifyModel(int priorityPosition) {
        this.priorityPosition = priorityPosition;
    }

    public NotifyModel(int priorityPosition, TYPES type) {
        this.type = type;
        this.priorityPosition = priorityPosition;
        this.gson = new Gson();
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public TYPES getType() {
        return type;
    }

    public void setType(TYPES type) {
        this.type = type;
    }

    public int getPriorityPosition() {
        return priorityPosition;
    }

    @Override
    public int compareTo(NotifyModel another) {
        // Ascending order, so a lower priorityPosition sorts first; e.g. 2 against 5 gives -3.
        return this.getPriorityPosition() - another.getPriorityPosition();
    }

    public boolean getVisibility(final Context context, final Container container) {
        // Types without a case here, such as humidity, temperature, battery, tracking and unknown,
        // are always visible.
        boolean isVisible = true;
        switch (type) {
            case MOTION:
                isVisible = getMotionVisibility(container);
                break;
            case PROXIMITY:
                isVisible = getProximityVisibility(container);
                break;
            case IMPACT:
                isVisible = getImpactVisibility(context, container);
                break;
        }
        return isVisible;
    }

    private boolean getProximityVisibility(final Container container) {

        boolean isVisible = false;

        // savedList may be null when nothing is stored yet, so each use below checks it before
        // reading the list.
        MTAData savedList = gson.fromJson(SpCache.getString(NotifyModel.LAST_VISIBLE_TIME_MTA, ""), NotifyModel.MTAData.class);

        ProximityAndActivityObject savedObject = null;


        if (savedList != null && savedList.getData() != null && savedList.getData().size() > 0) {
            for (ProximityAndActivityObject object : savedList.getData()) {
                if (object.getId().equalsIgnoreCase(container.getIdentifier())) {
                    savedObject = object;
                    break;
                }
            }
        }

        // A container seen for the first time gets a fresh record, so its first OUTSIDE reading
        // counts as a change from the unset last state.
        if (container != null && container.getDevice() != null) {
            if (savedObject == null) {
                savedObject = new ProximityAndActivityObject();
            }
            isVisible = saveProximityAndActivityObject(container, gson, savedList, savedObject, false);
        }

        return isVisible;
    }

    private boolean getMotionVisibility(final Container container) {
        boolean isVisible;

        // Newest MOVING point not dated in the future, or null when there is none; no such point
        // means no motion notification.
        DataPoint.MovingActivityDataPoint dataPoint = getActivityPoint(container);

        ProximityAndActivityObject savedObject = null;


        MTAData savedList = gson.fromJson(SpCache.getString(LAST_VISIBLE_TIME_MTA, ""), MTAData.class);

        if (savedList != null && savedList.getData() != null && savedList.getData().size() > 0) {
            for (ProximityAndActivityObject object : savedList.getData()) {
                if (object.getId().equalsIgnoreCase(container.getIdentifier())) {
                    savedObject = object;
                    break;
                }
            }
        }

        if (dataPoint != null) {

            // The record is refreshed when it is new, when the clock reads earlier than the stored
            // motion time, or when the point is newer than the one stored. E.g. stored 1000 and
            // point 1500 refreshes and shows, while point 1000 again returns the stored flag,
            // which setMTAVisibility may have cleared.
            if (savedObject == null
                    || System.currentTimeMillis() < savedObject.getLastTimeMotion()
                    || dataPoint.getDate().getTime() > savedObject.getLastTimeMotion()) {
                if (savedObject == null) {
                    savedObject = new ProximityAndActivityObject();
                }
                savedObject.setLastTimeMotion(dataPoint.getDate().getTime());
                isVisible = saveProximityAndActivityObject(container, gson, savedList, savedObject, true);
            } else {
                isVisible = savedObject.isVisibilityMotion();
            }
        } else {
            isVisible = false;
        }
        return isVisible;
    }

    public static void setMTAVisibility(Container container, boolean state) {
        setMTAVisibility(container, state, false);
    }

    /**
     * Sets the motion or proximity flag of the container's stored record and writes the list back;
     * when no record matches, the list is written back unchanged.
     */
    public static void setMTAVisibility(Container container, boolean state, boolean isMotion) {
        final Gson gson = new Gson();
        MTAData savedList = gson.fromJson(SpCache.getString(LAST_VISIBLE_TIME_MTA, ""), MTAData.class);

        if (savedList != null && savedList.getData() != null && savedList.getData().size() > 0) {
            for (ProximityAndActivityObject object : savedList.getData()) {
                if (object.getId().equalsIgnoreCase(container.getIdentifier())) {
                    if (isMotion)
                        object.setVisibilityMotion(state);
                    else
                        object.setVisibilityProximity(state);
                    break;
                }
            }
        }
        SpCache.putString(LAST_VISIBLE_TIME_MTA, gson.toJson(savedList, NotifyModel.MTAData.class));
    }

    /**
     * Returns the stored record whose id matches the container identifier ignoring case, or null
     * when none is stored.
     */
    public static ProximityAndActivityObject getProximityAndActivityObject(final Container container) {
        MTAData savedList = new Gson().fromJson(SpCache.getString(LAST_VISIBLE_TIME_MTA, ""), MTAData.class);

        if (savedList != null && savedList.getData() != null && savedList.getData().size() > 0) {
            for (ProximityAndActivityObject object : savedList.getData()) {
                if (object.getId().equalsIgnoreCase(container.getIdentifier())) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Writes the record back as the only entry for this container. Earlier entries with the same
     * id are removed, the record is tagged with the identifier and appended, and the whole list is
     * serialised into SpCache.
     */
    private boolean saveProximityAndActivityObject(final Container container, final Gson gson, MTAData savedList, ProximityAndActivityObject savedObject, boolean isItMotionObject) {
        if (savedList == null) {
            savedList = new MTAData();
        }
        Iterator<ProximityAndActivityObject> iter = savedList.getData().iterator();
        while (iter.hasNext()) {
            ProximityAndActivityObject item = iter.next();
            if (item.getId().equals(container.getIdentifier())) {
                iter.remove();
            }
        }
        savedObject.setId(container.getIdentifier());
        if (!isItMotionObject) {

            // Proximity turns visible only on a transition into BEACON_STATE_OUTSIDE. Staying
            // outside or being inside leaves the flag as stored, so a flag cleared by
            // setMTAVisibility stays cleared until the beacon leaves again.
            if (container.getDevice().getBeaconState() == Device.BeaconState.BEACON_STATE_OUTSIDE && container.getDevice().getBeaconState() != savedObject.getLastBeaconState()) {
                savedObject.setVisibilityProximity(true);
                savedObject.setLastTimeProximity(System.currentTimeMillis());
            }

            // The current state is recorded on every call so the next call can detect the next
            // transition.
            savedObject.setLastBeaconState(container.getDevice().getBeaconState());
            savedList.getData().add(savedObject);
            SpCache.putString(LAST_VISIBLE_TIME_MTA, gson.toJson(savedList, NotifyModel.MTAData.class));
            return savedObject.isVisibilityProximity();
        } else {
            // Motion is always marked visible here because the caller reaches this path only for a
            // new or refreshed motion point.
            savedObject.setVisibilityMotion(true);
            savedList.getData().add(savedObject);
            SpCache.putString(LAST_VISIBLE_TIME_MTA, gson.toJson(savedList, NotifyModel.MTAData.class));
            return savedObject.isVisibilityMotion();
        }
    }

    private DataPoint.MovingActivityDataPoint getActivityPoint(final Container container) {
        DataPoint.MovingActivityDataPoint activityPoint = null;
        long currentTime = System.currentTimeMillis();
        long activityTime = 0;
        for (DataPoint.MovingActivityDataPoint tmpPoint : container.getMovingActivityData()) {
            // Keeps the latest MOVING point whose date is not after now; e.g. MOVING points at 100
            // and 300 with now at 250 pick 100, since 300 lies ahead of the clock.
            if (tmpPoint.getMovingActivityStatus() == DataPoint.MovingActivityDataPoint.Activity.MOVING && (activityTime == 0 || (activityTime < tmpPoint.getDate().getTime())) && currentTime >= tmpPoint.getDate().getTime()) {
                activityTime = tmpPoint.getDate().getTime();
                activityPoint = tmpPoint;
            }
        }

        return activityPoint;
    }


    private boolean getImpactVisibility(final Context context, final Container container) {
        ImpactData impactData = DatabaseUtil.getInstance(context.getApplicationContext()).getImpactData(container.getIdentifier());
        // Shown only for a database record with status 0 whose G value reaches the container's GFV
        // metadata threshold, which defaults to 9.0. E.g. G 10.5 with no GFV set gives 9.0 <= 10.5
        // and shows.
        return impactData != null && impactData.getStatus() == 0 && container.getMetadataDouble("GFV", 9.0) <= impactData.getG();
    }


    /**
     * Stored state for one container: motion and proximity flags, when each was last set, and the
     * last beacon state seen.
     */
    public class ProximityAndActivityObject {

        private String id = null;
        private long lastTimeProximity = 0;
        private boolean visibilityProximity = false;
        private long lastTimeMotion = 0;
        private boolean visibilityMotion = false;
        private Device.BeaconState lastBeaconState;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isVisibilityProximity() {
            return visibilityProximity;
        }

        public void setVisibilityProximity(boolean visibilityProximity) {
            this.visibilityProximity = visibilityProximity;
        }

        public long getLastTimeProximity() {
            return lastTimeProximity;
        }

        public void setLastTimeProximity(long lastTimeProximity) {
            this.lastTimeProximity = lastTimeProximity;
        }

        public long getLastTimeMotion() {
            return lastTimeMotion;
        }

        public void setLastTimeMotion(long lastTimeMotion) {
            this.lastTimeMotion = lastTimeMotion;
        }

        public boolean isVisibilityMotion() {
            return visibilityMotion;
        }

        public void setVisibilityMotion(boolean visibilityMotion) {
            this.visibilityMotion = visibilityMotion;
        }

        public Device.BeaconState getLastBeaconState() {
            return lastBeaconState;
        }

        public void setLastBeaconState(Device.BeaconState lastBeaconState) {
            this.lastBeaconState = lastBeaconState;
        }
    }

    /**
     * Root object of the stored JSON; getData replaces a null list with an empty one so callers
     * can iterate and append without a null check.
     */
    public class MTAData {

        List<ProximityAndActivityObject> data = new ArrayList<ProximityAndActivityObject>();

        public List<ProximityAndActivityObject> getData() {
            if (data == null) {
                data = new ArrayList<ProximityAndActivityObject>();
            }
            return data;
        }

        public void setData(List<ProximityAndActivityObject> data) {
            this.data = data;
        }
    }
}
