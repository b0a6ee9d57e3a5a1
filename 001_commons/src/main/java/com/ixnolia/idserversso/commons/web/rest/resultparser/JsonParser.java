/*
 * Turns a JSON object response into a field map and answers lookups against it. parseResult must
 * run first; until then every lookup sees an empty map. A failed parse throws before assigning, so
 * the map from any earlier successful parse stays in place.
 */
package com.ixnolia.idserversso.commons.web.rest.resultparser;

import com.ixnolia.idserversso.commons.exception.IdServerException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple json parser.
 *
 */
class JsonParser extends AbstractResultParser {

    private static Map<String, Object> EMPTY_FIELDS = new HashMap<String, Object>();
    private Map<String, Object> fields = EMPTY_FIELDS;

    @Override
    protected void parseResult(String result) throws IdServerException {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Only a top-level JSON object fits this target type; an array, a bare value or
            // malformed text ends up as the IdServerException below, which holds the raw text.
            fields = mapper.readValue(result, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            throw new IdServerException("Couldn't parse json result: %s", result);
        }
    }

    @Override
    public Object getField(String key) {
        // A missing key gives null; nested JSON objects and arrays come back as plain maps and
        // lists.
        return fields.get(key);
    }

    @Override
    public Map<String, Object> getFields() {
        return Collections.unmodifiableMap(fields);
    }

    @Override
    public Map<String, Object> getFields(final String... included) {
        // Returns a filtered view over the current map, not a copy, so a later parseResult that
        // replaces fields does not change it.
        return Maps.filterEntries(fields, new Predicate<Map.Entry<String, Object>>() {
            @Override
            public boolean apply(Map.Entry<String, Object> input) {
                // A linear scan of included for each entry; a null element in included would throw
                // here.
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
