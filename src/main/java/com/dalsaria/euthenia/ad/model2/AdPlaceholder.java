package com.dalsaria.euthenia.ad.model2;

import java.io.Serializable;

/**
 * 描述：展位
 */
public class AdPlaceholder implements Serializable {
}
