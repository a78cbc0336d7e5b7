/*
 * Declares AdPlacement storage: bulk save, lookup by AdPosition, and deletion by one id or an
 * array of ids, each returning an int; every method may throw.
 */
package com.dalsaria.euthenia.dao;

import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.base.core.AdPosition;

import java.util.List;

public interface ItemDao extends BaseDao {

    void saveAll(List<AdPlacement> adPlacements) throws Throwable;

    /**
     * May return null instead of a list, so callers must check before iterating.
     */
    @Nullable
    List<AdPlacement> queryByPosition(AdPosition adPosition) throws Throwable;

    int deleteByIds(@Nullable Long[] ids) throws Throwable;

    int deleteById(@Nullable Long id) throws Throwable;
}
