package com.ss.android.article.common.entity.wenda;

import com.google.gson.annotations.SerializedName;
import com.ss.android.image.Image;

import java.util.List;

/** A Q&A cell of the feed: the question, its shown answer and how to show them, read with Gson. */
public class WendaEntity {
    public long id;
    public long cursor;
    public long behot_time;
    public int cell_type;
    public Question question;
    public Answer answer;
    public WendaExtra extra;

    public static class Question {
        public String qid;
        public String title;
        public int nice_ans_count;
        public int normal_ans_count;
    }

    public static class Answer {
        public String ansid;
        @SerializedName("abstract")
        public String abstra;
        public String uname;
        public int digg_count;
    }

    public static class WendaExtra {
        public boolean show_answer;
        public String schema;
        public WendaImage wenda_image;
    }

    public static class WendaImage {
        public List<Image> large_image_list;
        public List<Image> medium_image_list;
        public List<Image> small_image_list;
    }
}
