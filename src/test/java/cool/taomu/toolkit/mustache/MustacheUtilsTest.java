/*
 * Exercises Mustache rendering three ways: from a temporary template file passed as a URL, from a
 * broken template whose stack trace comes back as text with no taomubox_mustache temp entries
 * added, and by path through the ITemplate that a ServiceLoader plug-in binds in Guice.
 */
package cool.taomu.toolkit.mustache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Key;
import com.google.inject.name.Names;

import cool.taomu.toolkit.platform.inter.IPlatform;
import cool.taomu.toolkit.template.ITemplate;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class MustacheUtilsTest {
  /**
   * Writes the content as UTF-8 to a temp file that is removed at JVM exit, and returns its file
   * URL, which is the input form mustache(URL, Map) takes.
   */
  private static URL template(String content) throws Exception {
    File file = File.createTempFile("template", ".mustache");
    file.deleteOnExit();
    FileUtils.writeStringToFile(file, content, "UTF-8");
    return file.toURI().toURL();
  }

  @Test
  public void rendersFromUrl() throws Exception {
    Map<String, Object> dataModel = new HashMap<>();
    dataModel.put("name", "World");
    String out = new MustacheUtils().mustache(template("Hello {{name}}!"), dataModel).toString();
    assertEquals("Hello World!", out);
  }

  /**
   * Counts the entries in the temp directory whose names start with taomubox_mustache.
   */
  private static int copies() {
    return new File(System.getProperty("java.io.tmpdir"))
        .list((dir, name) -> name.startsWith("taomubox_mustache")).length;
  }

  @Test
  public void brokenTemplateReturnsStackTrace() throws Exception {
    int before = copies();
    // The section opened by {{#open}} is never closed, so compiling fails, and the result text
    // must begin with the exception's class name instead of the call throwing.
    String out = new MustacheUtils().mustache(template("{{#open}}x"), new HashMap<>()).toString();
    assertTrue(out, out.startsWith("com.github.mustachejava.MustacheException"));
    assertEquals(before, copies());
  }

  @Test
  public void hostLoadsPluginAndRendersByPath() {
    // next() throws NoSuchElementException if no IPlatform provider is registered on the class
    // path.
    IPlatform plugin = ServiceLoader.load(IPlatform.class).iterator().next();
    ITemplate template = Guice.createInjector(plugin.module())
        .getInstance(Key.get(ITemplate.class, Names.named("taomu.template.mustache")));
    Map<String, Object> dataModel = new HashMap<>();
    dataModel.put("name", "Tom");
    dataModel.put("items", Arrays.asList("a", "b"));
    assertEquals("Tom: a b", template.execute("list.mustache", dataModel).toString());
  }
}
