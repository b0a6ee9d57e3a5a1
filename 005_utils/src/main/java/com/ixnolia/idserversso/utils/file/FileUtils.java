/*
 * File and property-file helpers: paths with a classpath: prefix are resolved through the class
 * loader, others as file system paths or URLs. The property loaders first try a file at a
 * directory plus a name, by default a fixed directory adapted to Windows. On FileNotFoundException
 * they fall back to the classpath; other failures are logged and rethrown as RuntimeException. The
 * equal-sign loaders hand a reader to parsePropertiesSeparatedByEqualSign, which builds a sorted
 * map and closes the reader, and the OS checks read the os.name system property.
 */
package com.ixnolia.idserversso.utils.file;

import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;
import java.util.TreeMap;

import org.slf4j.Logger;

public class FileUtils {

    private static final Logger logger = LogUtils.getLogger(FileUtils.class);

    private static final String CLASSPATH_PREFIX = "classpath:";
    /**
     * Computed at class load; on Windows it becomes c:\var\idserversso\ and elsewhere it stays as
     * written.
     */
    public static final String PROPERTY_DIR_DEFAULT = makePathOsSpecific("/var/idserversso/");

    public static File getFile(String path) throws FileNotFoundException {
        try {
            // A classpath resource is copied to a file at the same relative path, resolved against
            // the working directory, and that copy is returned; any exception in these steps is
            // reported as FileNotFoundException.
            if (path.startsWith(CLASSPATH_PREFIX)) {
                File file = new File(path.substring(CLASSPATH_PREFIX.length()));
                InputStream inputStream = FileUtils.class.getClassLoader().getResourceAsStream(path.substring(CLASSPATH_PREFIX.length()));
                org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, file);
                return file;
            } else {
                // The File constructor does not touch the file system, so a plain path is returned
                // whether or not it exists.
                return new File(path);
            }
        } catch (Exception ex) {
            throw new FileNotFoundException("FileUtils - file " + path + " not found neither on given path, nor on " +
                    "classpath.");
        }
    }

    public static URL getFileURL(String path) throws FileNotFoundException {
        try {
            if (path.startsWith(CLASSPATH_PREFIX)) {
                // getResource returns null for a missing resource instead of throwing, so callers
                // must check the result.
                return FileUtils.class.getClassLoader().getResource(path.substring(CLASSPATH_PREFIX.length()));
            } else {
                // A path without the prefix must be a full URL with a scheme; a malformed one
                // becomes FileNotFoundException.
                return new URL(path);
            }
        } catch (Exception ex) {
            throw new FileNotFoundException("FileUtils - file " + path + " not found neither on given path, nor on " +
                    "classpath.");
        }
    }

    public static Properties loadProperties(String propFileName) {
        return loadProperties(PROPERTY_DIR_DEFAULT, propFileName);
    }

    /**
     * Loads a properties file from the given path, falling back to the classpath.
     *
     * @param propFileName property file name.
     * @return the loaded properties.
     */
    public static Properties loadProperties(String propertyPath, String propFileName) {
        FileInputStream fileInputStream = null;
        Properties properties = null;
        String pathPropFileName = null;
        try {
            logger.info("Trying to load properties file from default property path.");
            // Plain concatenation, so propertyPath needs its trailing separator, as the default
            // directory has.
            pathPropFileName = propertyPath + propFileName;
            File file = new File(pathPropFileName);
            fileInputStream = new FileInputStream(file);
            properties = new Properties();
            properties.load(fileInputStream);
            return properties;
        } catch (FileNotFoundException ex) {//The file is not avilable, trying from the classpath
            try {
                logger.info("Property file not found at " + pathPropFileName + ". Trying to load it from the " +
                        "classpath.");
                String classPathPropFileName = FileUtils.CLASSPATH_PREFIX + propFileName;
                URL jarUrl = FileUtils.getFileURL(classPathPropFileName);
                // Needed because getFileURL passes back the null that getResource gives for an
                // absent resource.
                if (jarUrl == null) {
                    throw new FileNotFoundException("FileUtils - file " + classPathPropFileName + " not found " +
                            "neither on given path, nor on classpath.");
                }
                // try-with-resources closes the resource stream, while the file stream of the
                // first attempt is closed in finally.
                try (InputStream urlInputStream = jarUrl.openStream()) {
                    properties = new Properties();
                    properties.load(urlInputStream);
                    return properties;
                }
            } catch (FileNotFoundException ex1) {
                logger.info("Property file could not be found either at default property path or in classpath.");
                throw new RuntimeException(ex1);
            } catch (IOException ex1) {
                logger.info("Property file at given path could not be read.");
                throw new RuntimeException(ex1);
            }

        } catch (IOException ex) {
            logger.info("Property file at given path could not be read.");
            throw new RuntimeException(ex);
        } finally {
            // The stream is null when opening the file failed, so there is nothing to close; a
            // close failure is ignored and does not replace the result or the thrown exception.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static TreeMap<String, String> loadPropertiesSeparatedByEqualSign(String propFileName) {
        return loadPropertiesSeparatedByEqualSign(PROPERTY_DIR_DEFAULT, propFileName);
    }

    /**
     * Loads the properties that are separated with equal sign into a map.
     *
     * @param propFileName property file name.
     * @return map contatining properties.
     */
    public static TreeMap<String, String> loadPropertiesSeparatedByEqualSign(String propertyPath, String propFileName) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        String defaultPathPropFileName = null;
        try {//Trying to load the property file from the default property path
            logger.info("Trying to load properties file from default property path.");
            defaultPathPropFileName = propertyPath + propFileName;
            BufferedReader bfr = new BufferedReader(new FileReader(new File(defaultPathPropFileName)));
            // parsePropertiesSeparatedByEqualSign closes the reader after reading.
            map = parsePropertiesSeparatedByEqualSign(bfr);
        } catch (FileNotFoundException ex) {//The file is not avilable, trying from the classpath
            try {
                logger.info("Property file not found at " + defaultPathPropFileName + ". Trying to load it from the " +
                        "classpath.");
                String classPathPropFileName = FileUtils.CLASSPATH_PREFIX + propFileName;
                // getFile first copies the classpath resource to a file under the working
                // directory, and the reader opens that copy.
                BufferedReader bfr = new BufferedReader(new FileReader(FileUtils.getFile(classPathPropFileName)));
                map = parsePropertiesSeparatedByEqualSign(bfr);
            } catch (FileNotFoundException ex1) {
                logger.info("Property file could not be found either at default property path or in classpath");
                throw new RuntimeException(ex1);
            } catch (IOException ex1) {
                logger.info("Property file at given path could not be read.");
                throw new RuntimeException(ex1);
            }
        } catch (IOException ex) {
            logger.info("Property file at given path could not be read.");
            throw new RuntimeException(ex);
        }
        return map;
    }

    //reads the file at the given path with the given charset
    public static TreeMap<String, String> loadPropertiesSeparatedByEqualSign(String propertyPath, String
            propFileName, String charsetName) {
        // Same lookup as the two-argument version, but bytes are decoded with charsetName; an
        // unsupported charset name raises UnsupportedEncodingException, an IOException, which ends
        // up as a RuntimeException.
        TreeMap<String, String> map = new TreeMap<String, String>();
        String defaultPathPropFileName = null;
        try {//Trying to load the property file from the default property path
            logger.info("Trying to load properties file from default property path.");
            defaultPathPropFileName = propertyPath + propFileName;
            // The reader is closed both by parsePropertiesSeparatedByEqualSign and by
            // try-with-resources; a second close of a BufferedReader has no effect.
            try (BufferedReader bfr = new BufferedReader(new InputStreamReader(new FileInputStream(new
                    File(defaultPathPropFileName)), charsetName))) {
                map = parsePropertiesSeparatedByEqualSign(bfr);
            }
        } catch (FileNotFoundException ex) {//The file is not avilable, trying from the classpath
            try {
                logger.info("Property file not found at " + defaultPathPropFileName + ". Trying to load it from the " +
                        "classpath.");
                String classPathPropFileName = FileUtils.CLASSPATH_PREFIX + propFileName;
                try (BufferedReader bfr = new BufferedReader(new InputStreamReader(new FileInputStream(FileUtils.getFile(classPathPropFileName)), charsetName))) {
                    map = parsePropertiesSeparatedByEqualSign(bfr);
                }
            } catch (FileNotFoundException ex1) {
                logger.info("Property file could not be found either at default property path or in classpath");
                throw new RuntimeException(ex1);
            } catch (IOException ex1) {
                logger.info("Property file at given path could not be read.");
                throw new RuntimeException(ex1);
            }
        } catch (IOException ex) {
            logger.info("Property file at given path could not be read.");
            throw new RuntimeException(ex);
        }
        return map;
    }

    /**
     * The key is the text before the first '=', trimmed, and the value is everything after it,
     * untrimmed. Example: a = b=c gives key a and value " b=c"; key or key= gives an empty value,
     * since split drops trailing empty strings. A later duplicate key overwrites an earlier one,
     * and the TreeMap keeps keys sorted.
     */
    public static TreeMap<String, String> parsePropertiesSeparatedByEqualSign(BufferedReader bfr) throws IOException {
        // Always 0, because the key sits in the first split element.
        int lhs = 0;
        TreeMap<String, String> map = new TreeMap<String, String>();
        String line;
        while ((line = bfr.readLine()) != null) {
            // Only comments starting in the first column are skipped; a whitespace-only line
            // passes and stores an empty key with an empty value.
            if (!line.startsWith("#") && !line.isEmpty()) {
                String[] tags = line.trim().split("=");
                if (tags.length == 1)
                    map.put(tags[lhs].trim(), "");
                else {
                    map.put(tags[lhs].trim(), line.substring(line.indexOf('=') + 1));
                }
            }
        }
        // Closing here means callers hand ownership of the reader to this method.
        bfr.close();
        return map;
    }

    /**
     * Corrects a path to fit the OS we are running on.
     * On Windows, a path without a ':' sign gets the "c:" prefix and backslash separators.
     *
     * @param path The default path
     * @return The corrected (string) path.
     */
    public static String makePathOsSpecific(String path) {
        // A path containing ':' is taken as already carrying a drive and left alone; e.g. on
        // Windows /var/x/ becomes c:\var\x\.
        if (isWindowsEnvironment() && !path.contains(":"))
            path = "c:" + path.replace('/', '\\');
        return path;
    }

    /**
     * Is the current OS UNIX ?
     *
     * @return true if the OS name contains "nix"
     */
    public static boolean isUnixEnvironment() {
        // Matches the substring nix in the lower-cased os.name; throws NullPointerException if
        // that property is unset.
        return System.getProperty("os.name").toLowerCase().indexOf("nix") >= 0;
    }

    /**
     * Is the current OS Windows ?
     *
     * @return true if it is a Windows OS
     */
    public static boolean isWindowsEnvironment() {
        // Case-insensitive: e.g. the os.name Windows 10 lower-cases to windows 10, which contains
        // windows.
        return System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
    }

}
