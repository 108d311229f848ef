// Stand-in for React Native's ReactApplication interface: the application hands out its React host.
package react;

import com.facebook.react.ReactHost;

public interface ReactHostProvider {
  ReactHost getReactHost();
}
