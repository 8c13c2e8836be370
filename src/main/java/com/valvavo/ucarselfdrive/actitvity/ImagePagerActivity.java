package com.valvavo.ucarselfdrive.actitvity;

/**
 * 全屏图片浏览，与PartSiteDetailImageViewActivity相同（extra "image_urls"、"image_index"）
 */
public class ImagePagerActivity extends PartSiteDetailImageViewActivity {
}
