/*
 * Base handler that holds its owner only weakly, so pending messages do not keep the owner alive;
 * getOwner returns null once the owner is collected.
 */
package com.gallano;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakOwnerHandler extends Handler {
	private WeakReference mOwner;

	public WeakOwnerHandler(Object owner) {
		mOwner = new WeakReference(owner);
	}

	public Object getOwner() {
		return mOwner.get();
	}

}
