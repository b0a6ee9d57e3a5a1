/*
 * Base for parsers that keep a raw result string, turn it into fields on the first parse call, and
 * then answer field lookups; subclasses supply parseResult and getField.
 */
package com.ixnolia.idserversso.commons.web.rest.resultparser;

import com.ixnolia.idserversso.commons.exception.IdServerException;
import com.ixnolia.idserversso.commons.web.rest.ResultParser;

public abstract class AbstractResultParser implements ResultParser {

    private String result;
    /**
     * Set before parseResult runs, so once parse starts, setResult is ignored and parse never runs
     * again, even if parseResult threw.
     */
    private boolean parsed = false;

    @Override
    public ResultParser setResult(String result) {
        if (!parsed) {
            this.result = result;
        }
        return this;
    }

    /*
     * Parses the stored result only once; later calls return without parsing again.
     */
    @Override
    public ResultParser parse() throws IdServerException {
        if (!parsed) {
            parsed = true;
            parseResult(result);
        }
        return this;
    }

    protected abstract void parseResult(String result) throws IdServerException;

    @Override
    public abstract Object getField(String key);

}
