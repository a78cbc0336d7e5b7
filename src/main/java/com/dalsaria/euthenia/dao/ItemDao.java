package com.dalsaria.euthenia.dao;

import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.core.remote.model.AdPosition;

import java.util.List;

public interface ItemDao extends BaseDao<AdPlacement> {

    void saveAll(List<AdPlacement> adPlacements) throws Throwable;

    @Nullable
    List<AdPlacement> queryByPosition(AdPosition adPosition) throws Throwable;

    int deleteByIds(@Nullable Long[] ids) throws Throwable;

    int deleteById(@Nullable Long id) throws Throwable;
}
