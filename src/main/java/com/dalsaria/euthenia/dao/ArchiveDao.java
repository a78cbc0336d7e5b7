/*
 * Declares storage for TransmitRequest records, plus a way to clear them all.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.TransmitRequest;

public interface ArchiveDao extends BaseDao<TransmitRequest> {

    void clearAll();

}
