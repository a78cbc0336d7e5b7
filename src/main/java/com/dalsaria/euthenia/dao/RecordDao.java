/*
 * Declares an untyped BaseDao that adds no methods of its own.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.AppInfo;

public interface RecordDao extends BaseDao {
}
