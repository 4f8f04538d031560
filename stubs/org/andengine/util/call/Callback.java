// Stand-in for AndEngine's org.andengine.util.call.Callback: hands back a value.
package org.andengine.util.call;

public interface Callback<T> {
	void onCallback(T pCallbackValue);
}
