/*
 * Stand-in for the IOC injection library's Handler_Inject (com.android.pc.util): a small working
 * replacement written from its callers (the 23 activities marked @InjectLayer and UserFragment).
 *
 * injectActivity is called by MyApplication's ActivityLifecycleCallbacks.onActivityCreated, which
 * runs inside Activity.onCreate, i.e. inside BaseActivity's super.onCreate and before
 * BaseActivity.init(). There it sets the @InjectLayer content view and fills the @InjectView
 * fields, so init() finds the title bar (and UserAccountActivity's init() override finds its
 * views). The @InjectInit method runs once the activity's onCreate has returned (so after init()):
 * those methods use what init() sets up (mainPresenter in UpdateInfoActivity, the loading view
 * that initAddView attaches, the popup that initPopupWindow(il_title) replaces).
 */
package com.android.pc.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Handler_Inject {

	/**
	 * Sets the @InjectLayer layout, injects the @InjectView fields and arranges for the
	 * @InjectInit method to run right after the activity's onCreate.
	 */
	public static void injectActivity(final Activity activity) {
		InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
		if (layer != null) {
			activity.setContentView(layer.value());
		}
		injectViews(activity, activity, null);
		if (findInitMethod(activity) == null) {
			return;
		}
		final Application app = activity.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			private void runInit(Activity a) {
				if (a == activity) {
					app.unregisterActivityLifecycleCallbacks(this);
					invokeInit(activity);
				}
			}

			/** Android 10 and later: right after the activity's onCreate returns. */
			@Override
			public void onActivityPostCreated(Activity a, Bundle savedInstanceState) {
				runInit(a);
			}

			/** Older versions have no post-created event: the first onStart. */
			@Override
			public void onActivityStarted(Activity a) {
				runInit(a);
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					app.unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	/**
	 * Injects a fragment's @InjectView fields from its view, then runs its @InjectInit method if it
	 * has one.
	 */
	public static void injectOrther(Object fragment, View view) {
		injectViews(fragment, null, view);
		invokeInit(fragment);
	}

	/** Views are looked up in the activity's window when activity is given, else under root. */
	private static void injectViews(Object target, Activity activity, View root) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				int id = inject.value();
				if (id == -1) {
					Context context = activity != null ? activity : root.getContext();
					id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
				}
				View view = null;
				if (id != 0) {
					view = activity != null ? activity.findViewById(id) : root.findViewById(id);
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static Method findInitMethod(Object target) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(InjectInit.class)) {
					return method;
				}
			}
		}
		return null;
	}

	private static void invokeInit(Object target) {
		Method method = findInitMethod(target);
		if (method == null) {
			return;
		}
		try {
			method.setAccessible(true);
			method.invoke(target);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
