/*
 * Stand-in for the IOC injection library's @InjectInit (com.android.pc.ioc.inject): a small
 * working replacement written from its callers. Handler_Inject invokes the marked no-argument
 * method once the views are injected (for an activity: once its onCreate has run, so after
 * BaseActivity.init()).
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectInit {
}
