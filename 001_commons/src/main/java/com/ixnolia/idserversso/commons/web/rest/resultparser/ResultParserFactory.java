/*
 * Builds a new, unparsed parser for the requested ParserType on each call: JsonParser for JSON and
 * GetParser for GET.
 */
package com.ixnolia.idserversso.commons.web.rest.resultparser;

import com.ixnolia.idserversso.commons.exception.RestException;
import com.ixnolia.idserversso.commons.web.rest.ResultParser;

public class ResultParserFactory {

    /**
     * Result parser types
     *
     */
    public static enum ParserType {
        JSON, GET
    }

    public static ResultParser createResultParser(ParserType parserType) throws RestException {

        switch (parserType) {
        case JSON:
            return new JsonParser();

        case GET:
            return new GetParser();

        // Not reached by either current constant; a null parserType throws NullPointerException at
        // the switch instead.
        default:
            throw new RestException("Invalid result type parser: %", parserType.name());
        }
    }

}
