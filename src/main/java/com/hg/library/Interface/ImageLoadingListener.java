package com.hg.library.Interface;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载监听, 调用者只重写需要的回调 (同 UIL 的 SimpleImageLoadingListener)
 */
public abstract class ImageLoadingListener extends SimpleImageLoadingListener {
}
