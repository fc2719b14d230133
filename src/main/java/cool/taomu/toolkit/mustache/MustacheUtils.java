/*
 * Renders a classpath Mustache template with a data map into a StringWriter. execute resolves the
 * path to a URL for mustache, which reads the template as UTF-8, copies it to a temporary file,
 * then compiles and executes it from there. Exceptions while rendering are logged and appended to
 * the returned text, Errors are rethrown unchecked, and the temporary file is deleted either way.
 */
package cool.taomu.toolkit.mustache;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.google.common.io.Resources;

import cool.taomu.toolkit.template.ITemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class MustacheUtils implements ITemplate {
  private final static Logger LOG =
      LoggerFactory.getLogger(MustacheUtils.class);

  public StringWriter mustache(URL url, final Map<String, Object> dataModel) {
    try {
      StringWriter writer = new StringWriter();
      // Created before the inner try, so a failure here skips the cleanup and is rethrown by the
      // outer catch.
      final File tmp = File.createTempFile("taomubox_mustache", ".mustache");
      try {
        DefaultMustacheFactory factory = new DefaultMustacheFactory();
        LOG.info("mustache 模板路径：{}", url.getPath());

        String content = Resources.toString(url, Charset.forName("UTF-8"));

        FileUtils.writeStringToFile(tmp, content, "UTF-8");

        try (InputStreamReader reader =
            new InputStreamReader(new FileInputStream(tmp), Charset.forName("UTF-8"))) {
          Mustache mustache = factory.compile(reader, tmp.getAbsolutePath());
          mustache.execute(writer, dataModel).flush();
        }

      } catch (final Throwable _e) {
        // Rendering errors are written into the output instead of being thrown
        if (_e instanceof Exception) {
          final Exception ex = (Exception) _e;
          writer.flush();
          LOG.info(ExceptionUtils.getStackTrace(ex));
          // Partially rendered text stays in the writer, so the stack trace follows it.
          writer.append(ExceptionUtils.getStackTrace(ex));
        } else {
          throw Exceptions.sneakyThrow(_e);
        }
      } finally {
        tmp.delete();
      }

      return writer;
    } catch (final Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public StringWriter execute(String path, Map<String, Object> dataModel) {
    // A path missing from the classpath makes getResource throw before rendering starts, so that
    // failure propagates instead of landing in the output.
    return mustache(Resources.getResource(path), dataModel);
  }
}
