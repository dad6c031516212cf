/*
 * A RelativeLayout whose children carry an extended layout params type that, when inflated from
 * XML, can name a Behavior class and an anchor view id. The generate and check overrides make
 * every child end up with WelcomePageLayoutParams. Foreign params are rejected and converted, and
 * XML attributes go through the attribute-reading constructor. collectBehaviors then walks the
 * children and binds each declared Behavior to a coordinator, its own child view and this page,
 * returning them in child order.
 */
package com.mivarix;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Children without a view_behavior attribute still get WelcomePageLayoutParams but contribute
 * nothing to collectBehaviors.
 */
public class WelcomePageLayout extends RelativeLayout {

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParams(p);
    }

    public WelcomePageLayout(final Context context) {
        super(context);
    }

    public WelcomePageLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomePageLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WelcomePageLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected WelcomePageLayoutParams createDefaultLayoutParams() {
        return new WelcomePageLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returning false for plain RelativeLayout params makes ViewGroup pass them through
     * generateLayoutParams(LayoutParams), so addView converts them instead of keeping them.
     */
    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return (p instanceof WelcomePageLayoutParams);
    }

    /**
     * The copy keeps the size and margin or rule data the superclass constructor takes from the
     * source. Behavior and anchorId are not copied, so converted params have no behavior and an
     * anchor of NO_ID.
     */
    protected WelcomePageLayoutParams createLayoutParams(final ViewGroup.LayoutParams p) {
        return new WelcomePageLayoutParams(p);
    }

    @Override
    public WelcomePageLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WelcomePageLayoutParams(getContext(), attrs);
    }

    /**
     * Calling this again rebinds the same Behavior instances, because each lives in its child's
     * params. The coordinator, target and page are overwritten, not duplicated.
     */
    List<Behavior> collectBehaviors(final WelcomeCoordinator c) {
        final List<Behavior> behaviors = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final ViewGroup.LayoutParams params = child.getLayoutParams();

            // Children whose params are not of this type, or that declared no behavior, are
            // skipped, so the list may be empty.
            if (params instanceof WelcomePageLayoutParams) {
                final Behavior behavior = ((WelcomePageLayoutParams) child.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    behavior.setCoordinator(c);
                    behavior.setTarget(child);
                    behavior.setPage(this);
                    behaviors.add(behavior);
                }
            }
        }

        return behaviors;
    }

    /**
     * Only the AttributeSet constructor fills behavior and anchorId. The size and copy
     * constructors leave behavior null and anchorId at NO_ID.
     */
    public static class WelcomePageLayoutParams extends RelativeLayout.LayoutParams {
        private Behavior behavior;

        private int anchorId = View.NO_ID;

        public WelcomePageLayoutParams(int width, int height) {
            super(width, height);
        }

        public WelcomePageLayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            readAttributes(context, attrs);
        }

        public WelcomePageLayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }

        public Behavior getBehavior() {
            return behavior;
        }

        public int getAnchorId() {
            return anchorId;
        }

        /**
         * Each attribute is read only when present, so an absent destiny keeps anchorId at NO_ID
         * and an absent behavior keeps it null.
         */
        private void readAttributes(final Context context, final AttributeSet attrs) {
            final TypedArray wpLayout = context.obtainStyledAttributes(attrs, nz.co.zenmeto.genie.R.styleable.WelcomePageLayout_LayoutParams);

            if (wpLayout.hasValue(nz.co.zenmeto.genie.R.styleable.WelcomePageLayout_LayoutParams_view_behavior)) {
                final String wpBehaviorName = wpLayout.getString(nz.co.zenmeto.genie.R.styleable.WelcomePageLayout_LayoutParams_view_behavior);
                behavior = createBehavior(context, wpBehaviorName);
            }

            if(wpLayout.hasValue(nz.co.zenmeto.genie.R.styleable.WelcomePageLayout_LayoutParams_destiny))
                anchorId = wpLayout.getResourceId(nz.co.zenmeto.genie.R.styleable.WelcomePageLayout_LayoutParams_destiny, View.NO_ID);

            // Recycling returns the TypedArray to the framework pool. No reads from wpLayout may
            // follow it.
            wpLayout.recycle();
        }

        /**
         * A name starting with "." is resolved against the app package; for example
         * ".FadeBehavior" in package a.b becomes a.b.FadeBehavior. The class must have a public
         * no-argument constructor, because getConstructor finds only public ones. Any lookup,
         * access, instantiation or cast failure is rethrown as a RuntimeException naming the
         * class, which fails inflation. An empty or null name yields null.
         */
        private Behavior createBehavior(final Context context, String name) {
            Behavior behavior = null;

            if (!TextUtils.isEmpty(name)) {
                if (name.startsWith(".")) {
                    name = context.getPackageName() + name;
                }

                try {
                    Class<?> clazz = Class.forName(name);
                    Constructor<?> constructor = clazz.getConstructor();
                    constructor.setAccessible(true);
                    behavior = (Behavior) constructor.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
                }
            }

            return behavior;
        }
    }
}
