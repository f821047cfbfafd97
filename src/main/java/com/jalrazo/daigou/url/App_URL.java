/*
 * Holds base endpoint strings for a router REST gateway, plus the API version and its query
 * suffix.
 */
package com.jalrazo.daigou.url;

public interface App_URL {
public static final String URL_TEST = "http://203.0.113.2:8080/router/rest?method=aqsea.";
    public static final String URL_RELEASE = "http://203.0.113.1:18080/router/rest?method=aqsea.";
    public static final String AQHGCESHI = "http://203.0.113.1:18080/router/rest?method=aqsea." ;
    public static final String AQHG = "http://api.example/router/rest?method=aqsea.user.inside.swagger.get&version=v1" ;
    public static final String VERSION = "v1";
    /**
     * pub is the version query fragment, with the same value as VERSION.
     */
    public static final String pub = "&version=v1";

}
