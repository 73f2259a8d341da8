/*
 * Holds one HTTP result: the body bytes and the status code, which stays -1 until
 * HttpRequestHelper sets it on success.
 */
package cn.com.evteria.basetool.io;

import java.util.ArrayList;
import java.util.HashMap;

public class QHttpResponse {
    byte[] content;

    String text = "";
    int statusCode = -1;
    ArrayList headers = new ArrayList(1);
    HashMap attributes = new HashMap(6);

    public byte[] getContent() {
        return this.content;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
