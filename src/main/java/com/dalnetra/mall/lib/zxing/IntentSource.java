/*
 * Enumerates four source kinds, with NONE meaning no source.
 */
package com.dalnetra.mall.lib.zxing;

/**
* 
* 类说明：来源 
*/
public enum IntentSource {
	NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
