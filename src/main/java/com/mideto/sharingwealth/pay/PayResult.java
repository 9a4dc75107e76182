/*
 * Splits Alipay's raw pay result on semicolons and keeps the text inside each key={...} item as
 * resultStatus, result or memo. A key that is missing, or a null input, leaves its field null.
 */
package com.mideto.sharingwealth.pay;

/**
 * Alipay's pay result: "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; in the
            // other order the status would be stored under result.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /** The text between "key={" and the last "}". */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For "memo={ok}" the prefix "memo={" ends at index 6 and the last } sits at 8, so the
        // value is "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
