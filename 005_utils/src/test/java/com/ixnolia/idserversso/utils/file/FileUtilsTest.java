/*
 * Tests how FileUtils reads name=value properties from a reader, from a directory path, and from
 * the classpath.
 */
package com.ixnolia.idserversso.utils.file;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class FileUtilsTest {

  @Test
  public void parsesLinesSeparatedByEqualSign() throws Exception {
    // The # line adds no key: c ends up empty and the size is 4. a is split at its first '=',
    // leading spaces are trimmed, and a name with no '=' or with nothing after it maps to an empty
    // string.
    Map<String, String> map = FileUtils.parsePropertiesSeparatedByEqualSign(new BufferedReader(new StringReader("#c=1\na=x=y\n  b=2\nc\nd=\n")));
    assertEquals("x=y", map.get("a"));
    assertEquals("2", map.get("b"));
    assertEquals("", map.get("c"));
    assertEquals("", map.get("d"));
    assertEquals(4, map.size());
  }

  @Test
  public void loadsPropertiesFromDirectory() throws Exception {
    File dir = Files.createTempDirectory("props").toFile();
    File file = new File(dir, "t.properties");
    Files.write(file.toPath(), "k=v\u00e9\n".getBytes("UTF-8"));
    // The directory is passed with a trailing separator and the file name is passed separately.
    String path = dir.getPath() + File.separator;
    Properties p = FileUtils.loadProperties(path, "t.properties");
    assertEquals(1, p.size());
    // The file is written as UTF-8, so reading it with that charset keeps the é.
    assertEquals("v\u00e9", FileUtils.loadPropertiesSeparatedByEqualSign(path, "t.properties", "UTF-8").get("k"));
    file.delete();
    dir.delete();
  }

  @Test
  public void readsClasspathFallbackInGivenCharset() throws Exception {
    String dir = Files.createTempDirectory("none").toString() + File.separator;
    // The temp directory is empty, so the file comes from the classpath resource, decoded as
    // windows-1250.
    Map<String, String> map = FileUtils.loadPropertiesSeparatedByEqualSign(dir, "cp1250.properties", "windows-1250");
    new File("cp1250.properties").delete();
    assertEquals("\u0151r\u00fclt", map.get("k"));
  }
}
