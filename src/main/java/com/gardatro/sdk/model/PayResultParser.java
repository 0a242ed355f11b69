/*
 * Turns a payment result string of the form resultStatus=...;memo=... into a listener callback.
 * The constructor stores the string and fills a table from status codes to message text.
 * parseResult strips braces, cuts out the status, looks up its message or a fallback for unknown
 * codes, and calls the listener with 4 for 9000 and -4 for every other outcome.
 */
package com.gardatro.sdk.model;

import com.gardatro.gamesdk.listener.IGardaTroListener;

import java.util.HashMap;
import java.util.Map;

public final class PayResultParser {
    private String resultMsg;
    private String resultString;
    private Map resultMap;

    public PayResultParser(String result) {
        resultString = result;
        resultMap = new HashMap();
        resultMap.put("9000", "\u652F\u4ED8\u6210\u529F");
        resultMap.put("4000", "\u7CFB\u7EDF\u5F02\u5E38");
        resultMap.put("4001", "\u8BA2\u5355\u53C2\u6570\u9519\u8BEF");
        resultMap.put("6001", "\u7528\u6237\u53D6\u6D88\u652F\u4ED8");
        resultMap.put("6002", "\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38");
    }

    /**
     * Returns the text between start and end; if end is missing, substring throws and text comes
     * back unchanged.
     */
    private static String extract(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        try {
            text = text.substring(from, text.indexOf(end));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return text;
    }

    /**
     * The listener may be null; every callback checks for it first.
     */
    public final void parseResult(IGardaTroListener iGardaTroListener) {
        try {
            String text = resultString.replace("{", "").replace("}", "");
            // For example, "{resultStatus=6001;memo={};result={}}" becomes
            // "resultStatus=6001;memo=;result=", which yields "6001" and leads to a -4 callback.
            String resultStatus = extract(text, "resultStatus=", ";memo");
            if (resultMap.containsKey(resultStatus)) {
                resultMsg = (String) resultMap.get(resultStatus);
            } else {
                resultMsg = "\u672A\u77E5\u9519\u8BEF";
            }
            if ("9000".equals(resultStatus)) {
                if (iGardaTroListener != null) {
                    iGardaTroListener.callBack(4, resultMsg);
                }
            } else if ("6001".equals(resultStatus)) {
                if (iGardaTroListener != null) {
                    iGardaTroListener.callBack(-4, resultMsg);
                }
            } else if (iGardaTroListener != null) {
                iGardaTroListener.callBack(-4, resultMsg);
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (iGardaTroListener != null) {
            iGardaTroListener.callBack(-4, resultMsg);
        }
    }
}
