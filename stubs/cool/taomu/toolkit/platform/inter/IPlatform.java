// Stand-in for the host platform's plug-in interface.
package cool.taomu.toolkit.platform.inter;

import com.google.inject.Module;

public interface IPlatform {
  String note();

  String packages();

  Module module();

  void start();

  void init();
}
