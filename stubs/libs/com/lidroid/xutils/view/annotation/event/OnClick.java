// Stand-in for xUtils' OnClick: marks a method (View) that ViewUtils.inject binds as click handler of each id.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    /** View ids; ids without a view in the layout are skipped. */
    int[] value();
}
