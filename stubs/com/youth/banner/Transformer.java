// Replacement for Banner 1.x's Transformer (a utility library no registry serves): the page
// animations a banner can be given, as classes Banner instantiates. Default is the plain slide.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The pages slide as ViewPager moves them, with nothing added. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
