/*
 * Copies resultStatus and result out of a payment reply map. A missing key leaves the matching
 * field null, and the map itself is not kept.
 */
package com.belnonix.dispatch.utils.alipay;

import java.util.Map;

/**
 * The map returned by PayTask.payV2.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
