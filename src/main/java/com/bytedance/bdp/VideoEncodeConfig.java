/*
 * Immutable set of video encoder settings. Its toString renders every field and shows the profile
 * and level as constant names when they are known. The names come from lookup tables in
 * CodecQueryUtils, which toString fills when empty by reflecting over the public fields of
 * MediaCodecInfo.CodecProfileLevel. Values without a name fall back to their numbers.
 */
package com.bytedance.bdp;

import android.media.MediaCodecInfo.CodecProfileLevel;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.lang.reflect.Field;
import java.util.Objects;

public class VideoEncodeConfig
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int bitrate;
    public final CodecProfileLevel codecProfileLevel;
    public final String codecName;
    public final String mimeType;
    public final int framerate;
    public final int height;
    public final int width;
    public final int iframeInterval;
    
    public VideoEncodeConfig(final int width, final int height, final int bitrate, final int framerate, final int iframeInterval, final String codecName, final String mimeType, final CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        // Only mimeType is checked: a null throws NullPointerException at construction, while
        // codecName and codecProfileLevel may be null.
        this.mimeType = Objects.<String>requireNonNull(mimeType);
        this.codecProfileLevel = codecProfileLevel;
    }
    
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], (Object)this, VideoEncodeConfig.changeQuickRedirect, false, 4040, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], (Object)this, VideoEncodeConfig.changeQuickRedirect, false, 4040, new Class[0], String.class);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("VideoEncodeConfig{");
        sb.append("width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", bitrate=");
        sb.append(this.bitrate);
        sb.append(", framerate=");
        sb.append(this.framerate);
        sb.append(", iframeInterval=");
        sb.append(this.iframeInterval);
        sb.append(", codecName='");
        sb.append(this.codecName);
        sb.append('\'');
        sb.append(", mimeType='");
        sb.append(this.mimeType);
        sb.append('\'');
        sb.append(", codecProfileLevel=");
        String profileLevelString;
        // A null profile level prints as nothing after "codecProfileLevel=".
        if (this.codecProfileLevel == null) {
            profileLevelString = "";
        }
        else {
            final int size = CodecQueryUtils.profileNames.size();
            String levelName = null;
            // The tables are filled only when profileNames or levelNames is empty; a repeated fill
            // puts the same keys again.
            if (size == 0 || CodecQueryUtils.levelNames.size() == 0) {
                // Fill the name tables from the static constants of CodecProfileLevel (0x18 = static | final)
                for (final Field field : CodecProfileLevel.class.getFields()) {
                    if ((field.getModifiers() & 0x18) != 0x0) {
                        final String name = field.getName();
                        SparseArray<String> sparseArray;
                        if (name.startsWith("AVCProfile")) {
                            sparseArray = CodecQueryUtils.profileNames;
                        }
                        else if (name.startsWith("AVCLevel")) {
                            sparseArray = CodecQueryUtils.levelNames;
                        }
                        else {
                            // Constants with any other prefix are skipped; AACObject names go into
                            // colorFormatNames, which this method does not read.
                            if (!name.startsWith("AACObject")) {
                                continue;
                            }
                            sparseArray = CodecQueryUtils.colorFormatNames;
                        }
                        try {
                            // Each constant's value is mapped to its name; if two constants share
                            // a value, the later field in getFields order replaces the earlier
                            // one.
                            sparseArray.put(field.getInt(null), name);
                        }
                        catch (IllegalAccessException ex) {
                            // A field that cannot be read is logged and skipped, and the loop goes
                            // on.
                            AppBrandLogger.stacktrace(6, "tma_ScreenRecordUtils", ex.getStackTrace());
                        }
                    }
                }
            }
            // indexOfKey returns a negative index when the value has no name in the table.
            final int indexOfKey = CodecQueryUtils.profileNames.indexOfKey(this.codecProfileLevel.profile);
            String profileName;
            if (indexOfKey >= 0) {
                profileName = CodecQueryUtils.profileNames.valueAt(indexOfKey);
            }
            else {
                profileName = null;
            }
            final int indexOfKey2 = CodecQueryUtils.levelNames.indexOfKey(this.codecProfileLevel.level);
            if (indexOfKey2 >= 0) {
                levelName = CodecQueryUtils.levelNames.valueAt(indexOfKey2);
            }
            String profileText;
            // Unknown values fall back to their number: profile 1 and level 1 give
            // "AVCProfileBaseline-AVCLevel1", while an unnamed level such as 12345 gives
            // "AVCProfileBaseline-12345".
            if ((profileText = profileName) == null) {
                profileText = String.valueOf(this.codecProfileLevel.profile);
            }
            String levelText;
            if ((levelText = levelName) == null) {
                levelText = String.valueOf(this.codecProfileLevel.level);
            }
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(profileText);
            sb2.append("-");
            sb2.append(levelText);
            profileLevelString = sb2.toString();
        }
        sb.append(profileLevelString);
        sb.append('}');
        return sb.toString();
    }
}
