/* Stand-in for the LeCloud player SDK (com.lecloud.sdk, a playback engine no registry serves): plain; it can not
 * reach the LeCloud cloud that turns uu/vu/live ids into media, so a data source ends in an error event. */
package com.lecloud.sdk.player;

public interface IPlayer {
	int getVideoHeight();

	int getVideoWidth();

	void setVolume(float leftVolume, float rightVolume);

	void seekTo(long msec);

	void start();

	void pause();

	void stop();

	void reset();

	long getDuration();

	long getCurrentPosition();

	void retry();
}
