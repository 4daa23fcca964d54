package com.tt.miniapphost.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.bdp.AppInfo;
import com.bytedance.bdp.GameCenterSetting;
import com.tt.miniapp.ad.model.AdModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * One mini app or mini game as it is launched: what its schema and meta give (id, name, version,
 * start page, launch origin and the rest). It crosses processes as a Parcelable. It is the app info
 * the running app's context hands out (AppContextImpl.createTask).
 */
public class AppInfoEntity extends AppInfo implements Parcelable {
    /** type of a mini game (1 is a mini app). */
    public static final int TYPE_GAME = 2;

    public String appId;
    public String appName;
    public String icon;
    public int type;
    public String version;
    public String versionType;
    public String startPage;
    public String oriStartPage;
    public String query;
    public String scene;
    public String subScene;
    public String launchFrom;
    public String launchType;
    public String location;
    public String bizLocation;
    public String ttId;
    public String bdpLog;
    public String bdpLaunchQuery;
    public String refererInfo;
    public String shareTicket;
    public String token;
    public String extra;
    public String session;
    public String gtoken;
    public String roomid;
    public String timelineServerUrl;
    public String schemaVersion;
    public String techType;
    public String snapShotCompileVersion;
    public String sourceMd5;
    public String adSiteVersionFromSchema;
    public String floatBtnInfo;
    public int toolbarStyle;
    public boolean isLandScape;
    /** The ads the app's meta lists, as the ad context hands them on (AppInfoAdContext.getAdList). */
    public List<AdModel> adlist;
    public boolean isAutoTest;
    public HashMap<String, Object> domainMap;
    /** The host put the app on its white list: it jumps to other apps without their list or a dialog. */
    public boolean white;

    public AppInfoEntity() {
    }

    protected AppInfoEntity(Parcel in) {
        appId = in.readString();
        appName = in.readString();
        icon = in.readString();
        type = in.readInt();
        version = in.readString();
        versionType = in.readString();
        startPage = in.readString();
        oriStartPage = in.readString();
        query = in.readString();
        scene = in.readString();
        subScene = in.readString();
        launchFrom = in.readString();
        launchType = in.readString();
        location = in.readString();
        bizLocation = in.readString();
        ttId = in.readString();
        bdpLog = in.readString();
        bdpLaunchQuery = in.readString();
        refererInfo = in.readString();
        shareTicket = in.readString();
        token = in.readString();
        extra = in.readString();
        session = in.readString();
        gtoken = in.readString();
        roomid = in.readString();
        timelineServerUrl = in.readString();
        schemaVersion = in.readString();
        techType = in.readString();
        snapShotCompileVersion = in.readString();
        sourceMd5 = in.readString();
        adSiteVersionFromSchema = in.readString();
        floatBtnInfo = in.readString();
        toolbarStyle = in.readInt();
        isLandScape = in.readByte() != 0;
        isAutoTest = in.readByte() != 0;
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = in.readHashMap(getClass().getClassLoader());
        domainMap = map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appName);
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeString(version);
        dest.writeString(versionType);
        dest.writeString(startPage);
        dest.writeString(oriStartPage);
        dest.writeString(query);
        dest.writeString(scene);
        dest.writeString(subScene);
        dest.writeString(launchFrom);
        dest.writeString(launchType);
        dest.writeString(location);
        dest.writeString(bizLocation);
        dest.writeString(ttId);
        dest.writeString(bdpLog);
        dest.writeString(bdpLaunchQuery);
        dest.writeString(refererInfo);
        dest.writeString(shareTicket);
        dest.writeString(token);
        dest.writeString(extra);
        dest.writeString(session);
        dest.writeString(gtoken);
        dest.writeString(roomid);
        dest.writeString(timelineServerUrl);
        dest.writeString(schemaVersion);
        dest.writeString(techType);
        dest.writeString(snapShotCompileVersion);
        dest.writeString(sourceMd5);
        dest.writeString(adSiteVersionFromSchema);
        dest.writeString(floatBtnInfo);
        dest.writeInt(toolbarStyle);
        dest.writeByte((byte) (isLandScape ? 1 : 0));
        dest.writeByte((byte) (isAutoTest ? 1 : 0));
        dest.writeMap(domainMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfoEntity> CREATOR = new Creator<AppInfoEntity>() {
        @Override
        public AppInfoEntity createFromParcel(Parcel in) {
            return new AppInfoEntity(in);
        }

        @Override
        public AppInfoEntity[] newArray(int size) {
            return new AppInfoEntity[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    // What the schema and meta set on this entity's fields is what AppInfo's getters answer (toJSON, session, version).
    @Override public String getAppName() { return Objects.toString(appName, ""); }
    @Override public String getAppIcon() { return Objects.toString(icon, ""); }
    @Override public int getType() { return type; }
    @Override public String getBdpLog() { return Objects.toString(bdpLog, ""); }
    @Override public String getVersion() { return Objects.toString(version, ""); }
    @Override public String getVersionType() { return Objects.toString(versionType, "current"); }
    @Override public String getLaunchFrom() { return Objects.toString(launchFrom, ""); }
    @Override public String getLocation() { return Objects.toString(location, ""); }
    @Override public String getBizLocation() { return Objects.toString(bizLocation, ""); }
    @Override public String getSession() { return Objects.toString(session, ""); }
    @Override public String getTtId() { return Objects.toString(ttId, ""); }
    @Override public String getShareTicket() { return Objects.toString(shareTicket, ""); }
    @Override public String getScene() { return Objects.toString(scene, ""); }
    @Override public String getSubScene() { return Objects.toString(subScene, ""); }
    @Override public String getRoomid() { return Objects.toString(roomid, ""); }

    /** The app's ext config: its package meta's ext JSON; empty while there is none or it is no JSON object. */
    @Override
    public JSONObject getExtConfigInfoJson() {
        String ext = getAppExtJson();
        if (!TextUtils.isEmpty(ext)) {
            try {
                return new JSONObject(ext);
            } catch (JSONException e) {
                // not a JSON object: no ext config
            }
        }
        return new JSONObject();
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGame() {
        return type == TYPE_GAME;
    }

    public boolean isWhite() {
        return white;
    }

    /** The game is the host's game center (its setting's tt_game_center_id). */
    public boolean isGameCenter() {
        return isGame() && TextUtils.equals(appId, GameCenterSetting.getInstance().gameCenterId);
    }

    /** An app can be launched only with an id. */
    public boolean isAppValid() {
        return !TextUtils.isEmpty(appId);
    }

    /** Any version but the released one ("current") is a test version. */
    public boolean isLocalTest() {
        return !TextUtils.isEmpty(versionType) && !TextUtils.equals(versionType, "current");
    }

    @Override
    public String toString() {
        return "AppInfoEntity{appId='" + appId + "', appName='" + appName + "', type=" + type + ", version='" + version
                + "', versionType='" + versionType + "', startPage='" + startPage + "', launchFrom='" + launchFrom + "'}";
    }
}
