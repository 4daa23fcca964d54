package com.ss.android.wenda.entity;

import com.ss.android.image.Image;
import java.util.List;

/**
 * An answer's abstract: its text and images. Read from JSON by gson under these field names.
 */
public class AbstractEntity {
    public String text;
    public List<Image> large_image_list;
    public List<Image> thumb_image_list;
}
