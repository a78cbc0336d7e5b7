/*
 * Binds BaseDao to MonitorCache entries and adds no operations of its own.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.MonitorCache;

public interface FavoriteDao extends BaseDao<MonitorCache> {
}
