package com.almero.humiditrak.ui.branding.mappers;

/**
 * Common type of every mapper Builder, so one AppFlavorDefault can receive any of them.
 */
public abstract class BaseBuilder {
}
