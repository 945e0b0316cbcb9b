// Replacement for Banner 1.x's OnBannerListener (a utility library no registry serves): told the
// position of the banner image that was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
