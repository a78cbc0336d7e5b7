/*
 * Declares an untyped BaseDao and adds no operations of its own.
 */
package com.dalsaria.euthenia.dao;

public interface RawDao extends BaseDao {

}
