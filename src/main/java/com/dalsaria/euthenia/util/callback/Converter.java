/*
 * Declares a one-way mapping from a Param value to a Result.
 */
package com.dalsaria.euthenia.util.callback;

public interface Converter<Param, Result> {
	Result apply(Param param);
}
