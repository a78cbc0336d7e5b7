/*
 * Declares untyped storage with name-value setting updates and deletion before a millisecond time.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.AdContent;

public interface SettingDao extends BaseDao {

    void updateSetting(String name, String value);

    void deleteBefore(long timeMillis);
}
