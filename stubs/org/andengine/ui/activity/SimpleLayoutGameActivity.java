// Stand-in for AndEngine's org.andengine.ui.activity.SimpleLayoutGameActivity: on create builds the Engine, sets the layout, lets the
// game create its resources and first scene, and starts the Engine ticking.
package org.andengine.ui.activity;

import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;

public abstract class SimpleLayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(getLayoutID());
		onCreateResources();
		final Scene scene = onCreateScene();
		if (scene != null) {
			mEngine.setScene(scene);
		}
		mEngine.start();
	}
}
