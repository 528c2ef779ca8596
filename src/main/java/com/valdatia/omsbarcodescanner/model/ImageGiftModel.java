/*
 * Pairs a point value, held as text, with an int image identifier. The single constructor sets
 * both, and the setters can change either later.
 */
package com.valdatia.omsbarcodescanner.model;

public class ImageGiftModel {

    String point;
    int imageId;

    public ImageGiftModel(String point, int imageId ){
        this.point = point;
        this.imageId = imageId;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
