/*
 * An eagerly created singleton that saves and looks up a resource id for each channel id through
 * LocalManager, passing an empty string as the second argument on lookups.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.utils.LocalManager;

public class ResourceManager {
	private static ResourceManager instance = new ResourceManager();

	private ResourceManager() {
	}

	public static ResourceManager GetInstance() {
		return instance;
	}

	public void saveResource(String channelId, String resourceId) {
		LocalManager.GetInstance().saveLocal(channelId, resourceId);
	}

	public String getResource(String channelId) {
		return LocalManager.GetInstance().getLocal(channelId, "");
	}
}
