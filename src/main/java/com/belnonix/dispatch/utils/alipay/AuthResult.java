/*
 * Parses an auth reply map into three fields. resultStatus comes straight from the map, and
 * resultCode and authCode are pulled out of the result string. Keys other than result_code and
 * auth_code are skipped, and a missing result leaves both fields null.
 */
package com.belnonix.dispatch.utils.alipay;

import java.util.Map;

/**
 * The map returned by an Alipay auth call; result is "k1=v1&k2=v2..." and its values may be
 * wrapped in quotes.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String part : result.split("&")) {
            // Splitting at the first '=' only keeps any '=' inside a value. A part with no '=' at
            // all is skipped.
            String[] kv = part.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            String value = kv[1];
            // With removeBrackets, a value of "abc" in quotes becomes abc. The length check leaves
            // a lone quote character unchanged.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            // If a key appears twice, the later value overwrites the earlier one.
            if (kv[0].equals("result_code")) {
                resultCode = value;
            } else if (kv[0].equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
