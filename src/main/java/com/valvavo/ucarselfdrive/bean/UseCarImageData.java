/*
 * Holds two lists of order image groups plus one text value. Each group carries two strings and a
 * list of image details, each with a name and a URL. Getters return the stored fields unchanged,
 * except getUrls, which builds a URL list from the details.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;

public class UseCarImageData {
    public ArrayList<OrderImageInfo> p2;
    public ArrayList<OrderImageInfo> p1;
    public String p3;

    public String getForceShowInfo() {
        return p3;
    }

    public ArrayList<OrderImageInfo> getMaintianImages() {
        return p1;
    }

    public ArrayList<OrderImageInfo> getUserImages() {
        return p2;
    }

    public static class OrderImageInfo {
        public String p1;
        public String p2;
        public ArrayList<ImageInfoDetail> p3;
        public ArrayList<String> urls;

        public String getImageType() {
            return p1;
        }

        public String getPlateNumber() {
            return p2;
        }

        public ArrayList<ImageInfoDetail> getImages() {
            return p3;
        }

        public ArrayList<String> getUrls() {
            // A new list is built on every call and overwrites the urls field, so earlier results
            // are not reused. The order follows getImages: two details give a two-item list of
            // their URLs, and a null URL is added as null.
            urls = new ArrayList<String>();
            for (ImageInfoDetail imageInfoDetail : getImages()) {
                urls.add(imageInfoDetail.getImageUrl());
            }
            return urls;
        }

        public static class ImageInfoDetail {
            public String p2;
            public String p1;

            public  String getImageName() {
                return p1;
            }

            public  String getImageUrl() {
                return p2;
            }
        }
    }
}
