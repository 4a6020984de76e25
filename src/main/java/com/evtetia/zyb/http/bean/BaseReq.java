package com.evtetia.zyb.http.bean;

/**
 * Body of the token request; it carries no fields of its own.
 */
public class BaseReq {
}
