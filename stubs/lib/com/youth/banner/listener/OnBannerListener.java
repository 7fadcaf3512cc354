// Stand-in for Banner 1.4.x (com.youth.banner): page tap callback with the 0-based position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
