// Stand-in for the Sailthru Mobile SDK's AttributeMap (not served here): the user attributes and the
// merge rule that SailthruMobile.setAttributes keeps.
package com.sailthru.mobile.sdk.model;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {

    private final Map<String, Object> values = new HashMap<>();
    private int mergeRules;

    public void setMergeRules(int mergeRules) {
        this.mergeRules = mergeRules;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /** For SailthruMobile: the callers use rule 1 for a partial update and rule 2 for a whole set. */
    public void mergeInto(Map<String, Object> kept) {
        if (mergeRules != 1) {
            kept.clear();
        }
        kept.putAll(values);
    }
}
