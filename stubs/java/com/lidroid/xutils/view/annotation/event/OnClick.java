// Stand-in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnClick (the library is served
// by no registry): the views whose clicks ViewUtils.inject joins to the method, method(View).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
