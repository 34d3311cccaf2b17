/*
 * Gson target for page messages; field names must match the JSON keys exactly.
 */
package com.tr.prisato.bean;

public class JSCallBackBean {
    public String token;
    public String FunctionName;
    public Body body;

    public static class Body {
        public String blob;
        public String code;
    }
}
