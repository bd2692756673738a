/*
 * Finds the splash_container view in source and assigns it to mSplashContainer, throwing an
 * exception when the layout lacks that id; unbind releases nothing.
 */
package dimensional.two.code.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dimensional.two.code.R;

public class LauncherActivity_ViewBinding implements Unbinder {
	public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
		target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
	}

	public void unbind() {
	}
}
