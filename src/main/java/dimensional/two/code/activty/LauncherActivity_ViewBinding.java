package dimensional.two.code.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.c;

import dimensional.two.code.R;

/**
 * Binds only the splash container. unbind leaves that reference in place.
 */
public class LauncherActivity_ViewBinding implements Unbinder {
	public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
		target.mSplashContainer = c.c(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
	}

	public void unbind() {
	}
}
