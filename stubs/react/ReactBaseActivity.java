// Stand-in for React Native's ReactActivity: an androidx ComponentActivity that tells the React host
// of its lifecycle and, through its own back callback, sends back presses to JS as "hardwareBackPress".
package react;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.facebook.react.ReactHost;

public abstract class ReactBaseActivity extends ComponentActivity {
  private final OnBackPressedCallback mBackPressedCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      getReactHost().getReactContext().emitDeviceEvent("hardwareBackPress", null);
    }
  };

  protected final ReactHost getReactHost() {
    return ((ReactHostProvider) getApplication()).getReactHost();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getOnBackPressedDispatcher().addCallback(this, mBackPressedCallback);
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactHost().onHostResume(this);
  }

  @Override
  protected void onPause() {
    getReactHost().onHostPause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    getReactHost().onHostDestroy(this);
    super.onDestroy();
  }
}
