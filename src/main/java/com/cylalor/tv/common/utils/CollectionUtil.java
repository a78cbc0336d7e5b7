/*
 * Treats a null collection the same as one with no elements.
 */
package com.cylalor.tv.common.utils;

import java.util.Collection;

public class CollectionUtil {
	public static <T> boolean isEmpty(Collection<T> data) {
		if (null == data || data.size() == 0) {
			return true;
		}
		return false;
	}
}
