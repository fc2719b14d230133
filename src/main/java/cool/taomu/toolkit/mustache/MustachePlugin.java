/*
 * Registers a platform plugin whose Guice module binds ITemplate, qualified by the name
 * "taomu.template.mustache", to MustacheUtils; packages returns null and start and init do
 * nothing.
 */
package cool.taomu.toolkit.mustache;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.name.Names;

import cool.taomu.toolkit.platform.inter.IPlatform;
import cool.taomu.toolkit.template.ITemplate;

public class MustachePlugin implements IPlatform {
  @Override
  public String note() {
    return "Mustache模版引擎";
  }

  @Override
  public String packages() {
    return null;
  }

  @Override
  public Module module() {
    return new AbstractModule() {
      public void configure() {
        // Only injection points annotated with this exact @Named value receive MustacheUtils; an
        // unqualified ITemplate does not match this binding.
        bind(ITemplate.class).annotatedWith(Names.named("taomu.template.mustache")).to(MustacheUtils.class);
      }
    };
  }

  @Override
  public void start() {}

  @Override
  public void init() {}
}
