// Stand-in for the host platform's template engine interface.
package cool.taomu.toolkit.template;

import java.io.StringWriter;
import java.util.Map;

public interface ITemplate {
  StringWriter execute(String path, Map<String, Object> dataModel);
}
