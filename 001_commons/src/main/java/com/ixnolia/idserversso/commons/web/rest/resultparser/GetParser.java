/*
 * Wraps the stored result in a GetParams object when parse runs, then answers every lookup from
 * that object. The fields field stays null until parse has run, so getField and both getFields
 * methods need parse to be called first.
 */
package com.ixnolia.idserversso.commons.web.rest.resultparser;

import com.ixnolia.idserversso.commons.utils.GetParams;
import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Plain old get params parser
 *
 */
class GetParser extends AbstractResultParser {

    private GetParams fields;

    @Override
    protected void parseResult(String result) {
        this.fields = new GetParams(result);
    }

    @Override
    public String getField(String key) {
        return fields.getField(key);
    }

    @Override
    public Map<String, Object> getFields() {
        return fields.getFields();
    }

    @Override
    public Map<String, Object> getFields(final String... included) {
        // Guava view keeping only entries whose key equals one of the included names, e.g.
        // included {"a","x"} over {a=1, b=2} gives {a=1}; an empty included list gives an empty
        // map.
        return Maps.filterEntries(getFields(), new Predicate<Map.Entry<String, Object>>() {
            @Override
            public boolean apply(Map.Entry<String, Object> input) {
                for (String incl : included) {
                    if (incl.equals(input.getKey())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
