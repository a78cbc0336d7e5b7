/*
 * Binds BaseDao to LocationInfo entries and adds no operations of its own.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.LocationInfo;

public interface HistoryDao extends BaseDao<LocationInfo> {
}
