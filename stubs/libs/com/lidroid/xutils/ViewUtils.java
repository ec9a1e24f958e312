// Stand-in for xUtils' ViewUtils: @ViewInject / @OnClick injection, plus the app's own size and visibility helpers.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dallavel.ui.base.WH;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Fills @ViewInject fields and binds @OnClick methods of the activity's class and its superclasses
     * below Activity. Views missing from the layout are skipped.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                View view = activity.findViewById(vi.value());
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick oc = method.getAnnotation(OnClick.class);
                if (oc == null) continue;
                method.setAccessible(true);
                for (int id : oc.value()) {
                    View view = activity.findViewById(id);
                    if (view != null) view.setOnClickListener(v -> invoke(method, activity, v));
                }
            }
        }
    }

    private static void invoke(Method method, Object target, View v) {
        try {
            method.invoke(target, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the size in px on the view's existing LayoutParams (a new plain one if it has none). */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(width, height);
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** Height keeping srcW:srcH at width targetW; 0 when srcW is unknown. */
    public static int getAdjustH(int srcW, int srcH, int targetW) {
        return srcW <= 0 ? 0 : (int) ((long) targetW * srcH / srcW);
    }

    /** Width keeping srcW:srcH at height targetH; 0 when srcH is unknown. */
    public static int getAdjustW(int srcW, int srcH, int targetH) {
        return srcH <= 0 ? 0 : (int) ((long) targetH * srcW / srcH);
    }

    /** As getAdjustH(int, int, int); 0 when the size is unknown. */
    public static int getAdjustH(WH wh, int targetW) {
        return wh == null || wh.getW() <= 0 || wh.getH() <= 0 ? 0 : getAdjustH(wh.getW(), wh.getH(), targetW);
    }

    /** As getAdjustW(int, int, int); 0 when the size is unknown. */
    public static int getAdjustW(WH wh, int targetH) {
        return wh == null || wh.getW() <= 0 || wh.getH() <= 0 ? 0 : getAdjustW(wh.getW(), wh.getH(), targetH);
    }

    public static void viewShow(View v) {
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    public static void viewHidden(View v) {
        if (v != null) v.setVisibility(View.GONE);
    }
}
