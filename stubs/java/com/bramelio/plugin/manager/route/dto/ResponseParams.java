package com.bramelio.plugin.manager.route.dto;

/**
 * Stand-in for the Bramelio pay plug-in's result (billing, not rebuilt).
 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
