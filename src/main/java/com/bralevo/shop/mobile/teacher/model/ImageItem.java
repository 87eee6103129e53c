package com.bralevo.shop.mobile.teacher.model;

/**
 * 相册中的一张图片
 */
public class ImageItem {
}
