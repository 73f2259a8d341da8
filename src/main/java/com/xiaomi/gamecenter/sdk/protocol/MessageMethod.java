package com.xiaomi.gamecenter.sdk.protocol;

/**
 * GET sends the parameters as a query string, POST as a JSON body.
 */
enum MessageMethod {
	GET, POST
}
