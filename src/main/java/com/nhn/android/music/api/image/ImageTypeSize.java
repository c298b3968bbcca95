/*
 * Pairs an image type name with a requested size. The type is fixed at construction while the size
 * can change later, as ImageSize does after reading density.
 */
package com.nhn.android.music.api.image;

/**
 * 명시적으로 이미지 XYZ 사이즈 요청을 하기위한 클래스
 */
public class ImageTypeSize {

    private final String type;

    private int size;

    public ImageTypeSize(String type, int size) {
        this.type = type;
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
