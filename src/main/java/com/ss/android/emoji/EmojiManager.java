package com.ss.android.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.ss.android.emoji.constant.Constants;
import com.ss.android.emoji.model.EmojiModel;
import com.ss.android.emoji.utils.EmojiSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji the app knows (values and icons from res/values, code = position + 1), and the list of
 * the user's most used ones, counted from the comments they post.
 */
public class EmojiManager {

    /** How many emoji the common board shows. */
    public static final int COMMON_EMOJI_COUNT = 7;
    private static final String COUNT_KEY_PREFIX = "emoji_common_count_";

    private static volatile EmojiManager sInstance;

    private final List<EmojiModel> mSortList = new ArrayList<>();
    private final Map<String, EmojiModel> mValueMap = new HashMap<>();

    private EmojiManager(Context context) {
        Resources res = context.getResources();
        String[] values = res.getStringArray(R.array.emoji_values);
        TypedArray icons = res.obtainTypedArray(R.array.emoji_icons);
        for (int i = 0; i < values.length; i++) {
            EmojiModel model = new EmojiModel();
            model.setCode(i + 1);
            model.setValue(values[i]);
            model.setLocalDrawableId(icons.getResourceId(i, Constants.INVALID_ID));
            mSortList.add(model);
            mValueMap.put(values[i], model);
        }
        icons.recycle();
    }

    public static EmojiManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EmojiManager.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext();
                    sInstance = new EmojiManager(app != null ? app : context);
                }
            }
        }
        return sInstance;
    }

    /** The icon of an emoji value such as "[微笑]", or -1 when the value is no emoji. */
    public int getDrawableIdByEmojiValue(String value) {
        EmojiModel model = value == null ? null : mValueMap.get(value);
        return model == null ? Constants.INVALID_ID : model.getLocalDrawableId();
    }

    /** All emoji in board order. */
    public List<EmojiModel> getDrawableIdSortList() {
        return new ArrayList<>(mSortList);
    }

    /**
     * Adds the emoji used in a posted text to their use counts and keeps the most used ones as the
     * common list.
     */
    public void saveCommonEmojiList(String text, long groupId, long itemId) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        boolean changed = false;
        for (EmojiModel model : mSortList) {
            int uses = 0;
            for (int i = text.indexOf(model.getValue()); i >= 0; i = text.indexOf(model.getValue(), i + model.getValue().length())) {
                uses++;
            }
            if (uses > 0) {
                String key = COUNT_KEY_PREFIX + model.getCode();
                EmojiSettings.setEmojiCommonCount(key, EmojiSettings.getEmojiCommonCount(key) + uses);
                changed = true;
            }
        }
        if (!changed) {
            return;
        }
        List<EmojiModel> used = new ArrayList<>(mSortList);
        Collections.sort(used, new Comparator<EmojiModel>() {
            @Override
            public int compare(EmojiModel a, EmojiModel b) {
                return EmojiSettings.getEmojiCommonCount(COUNT_KEY_PREFIX + b.getCode())
                        - EmojiSettings.getEmojiCommonCount(COUNT_KEY_PREFIX + a.getCode());
            }
        });
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < used.size() && i < COMMON_EMOJI_COUNT; i++) {
            if (EmojiSettings.getEmojiCommonCount(COUNT_KEY_PREFIX + used.get(i).getCode()) <= 0) {
                break;
            }
            if (codes.length() > 0) {
                codes.append(',');
            }
            codes.append(used.get(i).getCode());
        }
        EmojiSettings.setEmojiCommon(codes.toString());
    }

    /**
     * The most used emoji first, filled up in board order to COMMON_EMOJI_COUNT.
     */
    public List<EmojiModel> getCommonEmojiList() {
        List<EmojiModel> result = new ArrayList<>();
        String saved = EmojiSettings.getEmojiCommon();
        if (!TextUtils.isEmpty(saved)) {
            for (String code : saved.split(",")) {
                try {
                    int index = Integer.parseInt(code.trim()) - 1;
                    if (index >= 0 && index < mSortList.size() && !result.contains(mSortList.get(index))) {
                        result.add(mSortList.get(index));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        for (int i = 0; i < mSortList.size() && result.size() < COMMON_EMOJI_COUNT; i++) {
            if (!result.contains(mSortList.get(i))) {
                result.add(mSortList.get(i));
            }
        }
        return result.size() > COMMON_EMOJI_COUNT ? result.subList(0, COMMON_EMOJI_COUNT) : result;
    }
}
