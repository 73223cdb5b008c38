package com.almero.humiditrak.utils.Tag;

import ralrovo.purchasing.models.ReorderProfile;

import java.io.Serializable;

/**
 * What the app hangs on a Container's tag: the container's reorder profile, as last fetched by
 * UISyncController. Serializable because the Container that holds it is.
 */
public class Tag implements Serializable {

    public ReorderProfile reorderProfile;
}
