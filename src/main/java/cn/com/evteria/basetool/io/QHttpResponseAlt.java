/*
 * Carries a body and status like QHttpResponse, with -1 as the unset status, but text, headers and
 * attributes start as null.
 */
package cn.com.evteria.basetool.io;

import java.util.ArrayList;
import java.util.HashMap;

public class QHttpResponseAlt {
    byte[] content;

    String text;
    int statusCode = -1;
    ArrayList headers;
    HashMap attributes;

    public QHttpResponseAlt() {
        new ArrayList(1);
        new HashMap(6);
    }

    public byte[] getContent() {
        return this.content;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
