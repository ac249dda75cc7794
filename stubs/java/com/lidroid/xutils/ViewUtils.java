// Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils (the library is served by no registry): a
// working replacement that sets the content view from @ContentView, fills @ViewInject fields and
// joins @OnClick / @OnItemClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
	private static final String TAG = "ViewUtils";

	/**
	 * 按@ContentView设置界面，再在界面里注入控件和事件
	 */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectObject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 在root里注入控件和事件（ViewHolder、Fragment等）
	 */
	public static void inject(Object target, View root) {
		injectObject(target, root);
	}

	private static void injectObject(Object target, View root) {
		// the app's own classes, topmost first, so that a subclass's handler wins
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (Class<?> type = target.getClass(); type != null && !isFrameworkClass(type); type = type
				.getSuperclass()) {
			types.add(0, type);
		}
		// Only @ViewInject, @OnClick and @OnItemClick are read here, while xUtils 2 also handles
		// other annotations, among them @ResInject for resources and event ones such as
		// @OnLongClick.
		for (Class<?> type : types) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View view = root.findViewById(viewInject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (Exception e) {
					// xUtils logs a field it can't fill and goes on
					Log.e(TAG, "@ViewInject " + type.getName() + "." + field.getName() + ": " + e, e);
				}
			}
			for (Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new ClickHandler(target, method));
						}
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						View view = root.findViewById(id);
						if (view instanceof AdapterView) {
							((AdapterView<?>) view).setOnItemClickListener(new ClickHandler(target,
									method));
						}
					}
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("java.")
				|| name.startsWith("javax.");
	}

	/**
	 * Calls method(View) on a click, method(AdapterView, View, int, long) on an item click.
	 */
	private static class ClickHandler implements View.OnClickListener,
			AdapterView.OnItemClickListener {
		private final Object target;
		private final Method method;

		ClickHandler(Object target, Method method) {
			this.target = target;
			this.method = method;
			method.setAccessible(true);
		}

		@Override
		public void onClick(View v) {
			call(v);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			call(parent, view, position, id);
		}

		private void call(Object... args) {
			try {
				method.invoke(target, args);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
