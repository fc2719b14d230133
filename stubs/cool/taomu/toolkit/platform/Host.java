// Stand-in for the host platform: loads the plug-ins and renders one template with them.
package cool.taomu.toolkit.platform;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.name.Names;

import cool.taomu.toolkit.platform.inter.IPlatform;
import cool.taomu.toolkit.template.ITemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class Host {
  public static void main(String[] args) {
    List<IPlatform> platforms = new ArrayList<>();
    List<Module> modules = new ArrayList<>();
    for (IPlatform platform : ServiceLoader.load(IPlatform.class)) {
      System.err.println(platform.note());
      platform.init();
      platforms.add(platform);
      modules.add(platform.module());
    }
    Injector injector = Guice.createInjector(modules);
    platforms.forEach(IPlatform::start);
    ITemplate template =
        injector.getInstance(Key.get(ITemplate.class, Names.named("taomu.template.mustache")));
    Map<String, Object> dataModel = new HashMap<>();
    for (int i = 1; i < args.length; i++) {
      String[] pair = args[i].split("=", 2);
      dataModel.put(pair[0], pair[1]);
    }
    System.out.println(template.execute(args[0], dataModel));
  }
}
