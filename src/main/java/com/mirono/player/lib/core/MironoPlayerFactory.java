package com.mirono.player.lib.core;

import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.letv.NewLePlayer;
import com.mirono.player.lib.core.mirono.MironoPlayer;
import com.mirono.player.lib.core.report.NoReport;
import com.mirono.player.lib.core.sohu.SohuPlayer;

/** The engine and the play report for a kind of playback. */
public class MironoPlayerFactory {

	public enum PlayerType {
		NORMAL, EPG_MIRONO, LIVE_MIRONO, EPG_SOHU, EPG_LETV, FILM_MIRONO, PLAYBACK_MIRONO
	}

	public static IPlayer getPlayer(PlayerType type) {
		if (type == PlayerType.EPG_SOHU) {
			return new SohuPlayer();
		} else if (type == PlayerType.EPG_LETV) {
			return new NewLePlayer();
		}
		return new MironoPlayer();
	}

	public static IPlayReport getPlayReport(PlayerType type) {
		return new NoReport();
	}
}
