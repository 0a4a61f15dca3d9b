/*
 * Stand-in for the IOC injection library's @InjectView (com.android.pc.ioc.inject): a small
 * working replacement written from its callers. Handler_Inject finds the view by the id given,
 * or, with none given, by the field's name as the id name.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

	/** The view id, e.g. R.id.tv_name; -1 (none given) means the field's name is the id name. */
	int value() default -1;
}
