/*
 * Request base that sends its parameters as a URL query string and no POST body. The parameters
 * are joined as key=value pairs separated by '&'.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import java.util.Iterator;

abstract class UrlEncodedRequest extends BaseRequest {
   public UrlEncodedRequest(Context context, CryptoProvider provider, MessageMethod method) {
      super(context, provider, method, false);
   }

   @Override
   protected String toQueryString() {
      StringBuffer buf = new StringBuffer();
      Iterator<KeyValuePair> iterator = this.params.iterator();

      while(iterator.hasNext()) {
         KeyValuePair pair = iterator.next();
         // Keys and values are appended as they are, with no percent-encoding done here.
         buf.append(pair.getKey()).append('=').append(pair.getValue()).append('&');
      }

      // This drops the trailing '&'; for example, "a=1&b=2&" becomes "a=1&b=2". With no parameters
      // the buffer stays empty.
      if(buf.length() > 1) {
         buf.deleteCharAt(buf.length() - 1);
      }

      return buf.toString();
   }

   @Override
   protected String getPostBody() {
      // All data travels in the query string.
      return null;
   }
}
