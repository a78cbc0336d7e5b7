/*
 * Callback reporting whether preview is active, with its preview time.
 */
package com.vo.sdk.skyworth;

public interface ISkyPreviewListener {
	public void isPreview(boolean isPreview, int previewTime);
}
