/*
 * Declares Monitor storage, plus updates that each take a long version or priority.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.Monitor;

public interface ProgressDao extends BaseDao<Monitor> {

    void updateVersion(long version);

    void updatePriority(long priority);
}
