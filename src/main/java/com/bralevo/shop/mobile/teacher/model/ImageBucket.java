/*
 * Groups ImageItem entries under a bucket name; count starts at zero and is set separately from
 * imageList.
 */
package com.bralevo.shop.mobile.teacher.model;

import java.util.List;

/**
 * 封装数据实体；
 */
public class ImageBucket {  
    public int count = 0;  
    public String bucketName;  
    public List<ImageItem> imageList;  
}
