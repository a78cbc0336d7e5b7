/* Stand-in for the LeCloud player SDK (com.lecloud.sdk, a playback engine no registry serves): plain; it can not
 * reach the LeCloud cloud that turns uu/vu/live ids into media, so a data source ends in an error event. */
package com.lecloud.sdk.surfaceview;

public interface ISurfaceView {
}
