/*
 * The connection categories that the receivers store in GlobalConfig.
 */
package com.gallano.net;

public enum NetworkType
{
	MOBILE,
	WIFI,
	ETHERNET,
	NONE
}
