/*
 * Declares FreqControl storage with operations keyed by ad id; removeById may throw.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.FreqControl;

public interface CacheDao extends BaseDao<FreqControl> {

    void markRemoved(Long adId);

    void removeById(Long adId) throws Throwable;
}
