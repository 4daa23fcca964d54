package com.tt.miniapp.entity;

import com.tt.miniapphost.entity.MediaEntity;

import java.util.ArrayList;

/**
 * A named group of media in the picker: one per parent directory, plus the "all images" folder.
 */
public class Folder {
    public final String name;
    private final ArrayList<MediaEntity> mediaList = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public void addMedia(MediaEntity media) {
        mediaList.add(media);
    }

    public ArrayList<MediaEntity> getMediaList() {
        return mediaList;
    }
}
