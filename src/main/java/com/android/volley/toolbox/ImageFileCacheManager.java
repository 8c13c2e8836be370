/*
 * Loads images from a URL into an ImageView through the shared VolleyController image loader. Each
 * result is then shaped as a circle, given rounded corners, or left as is. The first two loadImage
 * overloads pass width and height (zero in the first) to the loader as decode limits. The third
 * asks the loader for 0,0 and instead rescales with toBestBitmap inside its listener, then applies
 * the given radius. Both listener factories pick images by the same rule: a loaded bitmap wins,
 * otherwise the default drawable, and on error the error drawable, each skipped when its resource
 * id is 0.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.applibrary.utils.ImageUtils;
import com.android.volley.VolleyError;

public class ImageFileCacheManager {
    private static String TAG = ImageFileCacheManager.class.getSimpleName();

    /**
     * Retrieves an image listener for the provided view and IDs.
     *
     * @param view                    An ImageView that will display the requested image.
     * @param defaultImageResourceId  Optional default image resource ID.
     * @param errorImageResourceId    Optional error image resource ID.
     * @param imageCutType            图片圆角需求 圆形、圆角或无效果
     * @return The image listener.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view,
                                                             final int defaultImageResourceId, final int errorImageResourceId,
                                                             final ImageCutType imageCutType) {
        // The listener captures the view, both ids and the cut type. Each callback decodes and
        // shapes a fresh bitmap; nothing shaped here is kept for reuse.
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An id of 0 means no error image, so the view keeps whatever it already showed.
                if (errorImageResourceId != 0) {
                    // A cut type that matches none of the three constants, including null, falls
                    // through every branch and leaves the view unchanged.
                    if (imageCutType == ImageCutType.ORIGINAL) {
                        view.setImageBitmap(BitmapFactory.decodeResource(view.getResources(), errorImageResourceId));
                    } else if (imageCutType == ImageCutType.RADIUS) {
                        // getRadiusBitmap is called here without a radius, unlike in the
                        // best-bitmap listener below.
                        view.setImageBitmap(ImageUtils.getRadiusBitmap(BitmapFactory.decodeResource(view.getResources(), errorImageResourceId)));
                    } else if (imageCutType == ImageCutType.ROUND) {
                        view.setImageBitmap(ImageUtils.toRoundBitmap(BitmapFactory.decodeResource(view.getResources(), errorImageResourceId)));
                    }
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // In Volley's loader a null bitmap arrives on the immediate callback when the
                // image is not yet cached, so the default image serves as a placeholder until the
                // real one comes.
                if (response.getBitmap() != null) {
                    if (imageCutType == ImageCutType.ORIGINAL) {
                        view.setImageBitmap(response.getBitmap());
                    } else if (imageCutType == ImageCutType.RADIUS) {
                        view.setImageBitmap(ImageUtils.getRadiusBitmap(response.getBitmap()));
                    } else if (imageCutType == ImageCutType.ROUND) {
                        view.setImageBitmap(ImageUtils.toRoundBitmap(response.getBitmap()));
                    }
                } else if (defaultImageResourceId != 0) {
                    if (imageCutType == ImageCutType.ORIGINAL) {
                        view.setImageBitmap(BitmapFactory.decodeResource(view.getResources(), defaultImageResourceId));
                    } else if (imageCutType == ImageCutType.RADIUS) {
                        view.setImageBitmap(ImageUtils.getRadiusBitmap(BitmapFactory.decodeResource(view.getResources(), defaultImageResourceId)));
                    } else if (imageCutType == ImageCutType.ROUND) {
                        view.setImageBitmap(ImageUtils.toRoundBitmap(BitmapFactory.decodeResource(view.getResources(), defaultImageResourceId)));
                    }
                }
            }
        };
    }


    /**
     * 加载图片
     */
    public static void loadImage(final Context context, final String requestUrl, final ImageView imageView, final int defaultImageResourceId, final int errorImageResourceId, final ImageCutType imageCutType) {
        // Max width and height of 0,0 let the loader keep the decoded image at full size.
        VolleyController.getInstance(context).getImageLoader().get(requestUrl, getImageListener(imageView, defaultImageResourceId, errorImageResourceId, imageCutType), 0, 0);
    }

    /**
     * 加载图片
     *
     * @param imageCutType           图片圆角需求 圆形、圆角
     */
    public static void loadImage(final Context context, final String requestUrl, final ImageView imageView, final int defaultImageResourceId, final int errorImageResourceId, final int width, final int height, final ImageCutType imageCutType) {
        // width and height go to the loader as maximum decode sizes, so any scaling happens before
        // the listener sees the bitmap.
        VolleyController.getInstance(context).getImageLoader().get(requestUrl, getImageListener(imageView, defaultImageResourceId, errorImageResourceId, imageCutType), width, height);
    }


    /**
     * 加载图片 选择尺寸（imageview大小）、圆角（角度）裁剪
     *
     * @param defaultImageResourceId 默认图
     * @param errorImageResourceId   失败图
     * @param radius                 圆角角度
     * @param imageCutType           裁剪方式
     */
    public static void loadImage(final Context context, final String requestUrl, final ImageView imageView, final int defaultImageResourceId, final int errorImageResourceId, final int width, final int height, final int radius, final ImageCutType imageCutType) {
        // The loader gets 0,0 here because sizing is done in the listener by toBestBitmap. The cut
        // is therefore applied to the resized bitmap, and radius reaches getRadiusBitmap.
        VolleyController.getInstance(context).getImageLoader().get(requestUrl, getImageListenerForBestBitmap(imageView, defaultImageResourceId, errorImageResourceId, imageCutType, width, height, radius), 0, 0);
    }

    /**
     * Chooses bitmaps the same way as getImageListener, but every bitmap, including the default
     * and error drawables, first passes through toBestBitmap with width and height. The RADIUS
     * case uses the caller's radius; ROUND ignores it.
     */
    public static ImageLoader.ImageListener getImageListenerForBestBitmap(final ImageView view,
                                                                          final int defaultImageResourceId, final int errorImageResourceId,
                                                                          final ImageCutType imageCutType,
                                                                          final int width,
                                                                          final int height,
                                                                          final int radius) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResourceId != 0) {
                    // The error drawable is resized too, so it fits the same target size as a
                    // loaded image.
                    Bitmap bitmap = ImageUtils.toBestBitmap(BitmapFactory.decodeResource(view.getResources(), errorImageResourceId),
                            width,
                            height);
                    if (imageCutType == ImageCutType.ORIGINAL) {
                        view.setImageBitmap(bitmap);
                    } else if (imageCutType == ImageCutType.RADIUS) {
                        view.setImageBitmap(ImageUtils.getRadiusBitmap(bitmap, radius));
                    } else if (imageCutType == ImageCutType.ROUND) {
                        view.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                    }
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    // Resizing happens before the cut, so the radius applies to corners at the
                    // final size.
                    Bitmap bitmap = ImageUtils.toBestBitmap(response.getBitmap(),
                            width,
                            height);
                    if (imageCutType == ImageCutType.ORIGINAL) {
                        view.setImageBitmap(bitmap);
                    } else if (imageCutType == ImageCutType.RADIUS) {
                        view.setImageBitmap(ImageUtils.getRadiusBitmap(bitmap, radius));
                    } else if (imageCutType == ImageCutType.ROUND) {
                        view.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                    }
                } else if (defaultImageResourceId != 0) {
                    // The placeholder goes through the same resize and cut as a loaded image.
                    Bitmap bitmap = ImageUtils.toBestBitmap(BitmapFactory.decodeResource(view.getResources(), defaultImageResourceId),
                            width,
                            height);
                    if (imageCutType == ImageCutType.ORIGINAL) {
                        view.setImageBitmap(bitmap);
                    } else if (imageCutType == ImageCutType.RADIUS) {
                        view.setImageBitmap(ImageUtils.getRadiusBitmap(bitmap, radius));
                    } else if (imageCutType == ImageCutType.ROUND) {
                        view.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                    }
                }
            }
        };
    }

}
