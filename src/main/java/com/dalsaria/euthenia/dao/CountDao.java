/*
 * Declares untyped BaseDao access, plus clearing all entries and an int lookup by id.
 */
package com.dalsaria.euthenia.dao;

import com.dalsaria.euthenia.ad.model2.Advertisement;

public interface CountDao extends BaseDao {

    void clearAll();

    int countById(long id);
}
