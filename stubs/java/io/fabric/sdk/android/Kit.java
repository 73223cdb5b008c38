/*
 * Stand-in for the Fabric SDK (not served by Maven Central): the base of the kits handed to
 * {@link Fabric.Builder#kits(Kit...)}.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
