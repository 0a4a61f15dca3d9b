/*
 * Stand-in for the IOC injection library's @InjectLayer (com.android.pc.ioc.inject): a small
 * working replacement written from its callers. Handler_Inject.injectActivity sets the activity's
 * content view to this layout.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {

	/** The layout resource id, e.g. R.layout.activity_pay. */
	int value();
}
