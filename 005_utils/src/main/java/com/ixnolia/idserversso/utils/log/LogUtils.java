package com.ixnolia.idserversso.utils.log;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger helper
 * 
 */
public class LogUtils {

    public static final String LOGGER_CONTEXT_CLASS_NAME = "com.ixnolia.idserversso.LoggerContext";

    /**
     * gets logger based of given name, in parameters a category and object name (class name/method name)
     * 
     * @param categorie String object define the category of the logger
     * @param objectName String object define the name of the class or file or the method name. or the logger name
     * @return Logger
     */
    public static Logger getLogger(String categorie, String objectName) {
        String loggerName = getLoggerName(categorie, objectName);

        return LoggerFactory.getLogger(loggerName);
    }

    /**
     * Gets a logger with the class name
     * 
     * @param clazz Class
     * @return Logger
     */
    public static Logger getLogger(Class<?> clazz) {

        return getLogger("", clazz.getName());
    }

    /**
     * gets logger based of given name
     * 
     * @param loggerName String object define the name of the logger
     * @return Logger
     */
    public static Logger getLogger(String loggerName) {

        return getLogger("", loggerName);
    }

    protected static String getLoggerName(String middlePrefix, String objectName) {
        String loggerName = objectName;

        loggerName = addPrefixToName(middlePrefix, loggerName);
        // The root prefix is applied last so it ends up outermost: root "app", category "sec" and
        // object "Foo" give "app.sec.Foo".
        loggerName = addPrefixToName(getLoggerContext().getRootLogPrefix(), loggerName);

        return loggerName;
    }

    private static String addPrefixToName(String prefix, String name) {
        String newName = name;
        if (StringUtils.isNotBlank(prefix)) {
            // A null, empty or whitespace prefix leaves the name as is. A dot is added only when
            // the prefix lacks one, so "app" and "app." both give "app.Foo".
            newName = !prefix.endsWith(".") ? prefix + "." + newName : prefix + newName;
        }
        return newName;
    }

    protected static ILoggerContext getLoggerContext() {
        // get a logger init class from project context
        try {
            // The context class is looked up and instantiated on every call. Any Throwable falls
            // back to the default: class absent, no public no-arg constructor, or not an
            // ILoggerContext.
            return (ILoggerContext) Class.forName(LOGGER_CONTEXT_CLASS_NAME).newInstance();
        } catch (Throwable t) {
            // if no custom context found, return default context
            return new DefaultLoggerContext();
        }
    }

}
