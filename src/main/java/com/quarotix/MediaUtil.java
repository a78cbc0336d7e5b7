/*
 * Abstract contract where subclasses supply a MediaPlayer getter, a boolean check and restart().
 */
package com.quarotix;

import android.media.MediaPlayer;

abstract public class MediaUtil {

	abstract public MediaPlayer getmMediaPlayer();
	abstract public boolean isPrepare();
	abstract public void restart();
	
}
