package com.cylalor.tv.common.ap;

/** The catalogue level (normal or child mode) the EPG requests are made for. */
public class LevelManager {
	private static LevelManager instance = new LevelManager();
	private LevelManagerListener listener;
	private Level currentLevel = Level.LEVEL_NORMAL;

	private LevelManager() {
	}

	public static LevelManager GetInstance() {
		return instance;
	}

	public LevelManagerListener getLevelManagerListener() {
		return listener;
	}

	public void setLevelManagerListener(LevelManagerListener listener) {
		this.listener = listener;
	}

	public void setCurrentLevel(Level level) {
		currentLevel = level;
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}

	public enum Level {
		LEVEL_NORMAL, LEVEL_CHILDREN
	}

	public interface LevelManagerListener {
		boolean getSupport3D();

		Level getLevel();

		String getInterfaceVersionCode();
	}
}
