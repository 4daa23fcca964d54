/*
 * Holds the display state for one user entry as observable values: text fields such as the name,
 * avatar address, follow status and several times, plus one Boolean flag per on-screen element.
 * Each value lives in its own ObservableField and is read with get() and written with set(). Every
 * accessor first asks PatchProxy.isSupport, with the shared static changeQuickRedirect, whether
 * the call should be dispatched elsewhere. If it should, the accessor returns the result of
 * PatchProxy.accessDispatch and skips its own body; otherwise it reads or writes its one matching
 * field. No accessor touches more than one field, and there is no required call order, except that
 * the unboxing getters need their field set first.
 */
package com.ss.android.account.model;

import com.bytedance.common.databinding.ObservableField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The fields are public, so code can also read or write them directly; doing so skips the
 * PatchProxy check that each accessor makes.
 */
public class UserInfoModel {
    /**
     * Static, so this single reference is the only state shared across all instances; every
     * accessor passes it to both PatchProxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 用户的昵称，类型string
    public ObservableField<String> name = new ObservableField<>();

    // 用户的头像图片地址，类型string
    public ObservableField<String> avatarUrl = new ObservableField<>();

    // 用户认证的类型，类型string
    public ObservableField<String> userAuthType = new ObservableField<>();

    // 用户认证标识，类型integer
    public ObservableField<Integer> verifiedImageType = new ObservableField<>();

    // 用户认证信息，类型string
    public ObservableField<String> verifiedInfo = new ObservableField<>();

    // 用户关注的状态，类型string
    public ObservableField<String> followStatus = new ObservableField<>();

    // 发布时间，类型string
    public ObservableField<String> publishTime = new ObservableField<>();

    // 访问时间，类型long
    public ObservableField<Long> visitTime = new ObservableField<>();

    // 最后更新时间，类型string
    public ObservableField<String> lastUpdateTime = new ObservableField<>();

    // 推荐理由，类型string
    public ObservableField<String> recommendReason = new ObservableField<>();

    // 更新次数提示，类型string
    public ObservableField<String> updateCountTips = new ObservableField<>();

    // 是否显示头像控件
    public ObservableField<Boolean> avatarViewVisible = new ObservableField<>();
    // 是否显示已经认证v标志
    public ObservableField<Boolean> verifiedViewVisible = new ObservableField<>();
    // 是否显示用户昵称
    public ObservableField<Boolean> userNameVisible = new ObservableField<>();
    // 是否显示红点
    public ObservableField<Boolean> redDotVisible = new ObservableField<>();
    // 是否显示认证信息
    public ObservableField<Boolean> verifiedInfoVisible = new ObservableField<>();
    // 是否显示关注状态
    public ObservableField<Boolean> followStatusVisible = new ObservableField<>();
    // 是否显示更新次数
    public ObservableField<Boolean> updateCountTipsVisible = new ObservableField<>();
    // 是否显示发布时间
    public ObservableField<Boolean> publishTimeVisible = new ObservableField<>();
    // 是否显示访问时间
    public ObservableField<Boolean> visitTimeVisible = new ObservableField<>();
    // 是否显示最后更新日期
    public ObservableField<Boolean> lastUpdateTimeVisible = new ObservableField<>();
    // 是否显示推荐理由
    public ObservableField<Boolean> recommendReasonVisible = new ObservableField<>();
    // 是否显示头条号的logo
    public ObservableField<Boolean> toutiaohaoImageVisible = new ObservableField<>();
    // 是否显示new标志
    public ObservableField<Boolean> newHintVisible = new ObservableField<>();

    /**
     * Holds a String with no type note of its own; getUserDecoration and setUserDecoration are its
     * accessors.
     */
    public ObservableField<String> userDecoration = new ObservableField<>();

    /**
     * Returns a primitive, so the Boolean from get() is unboxed; if avatarViewVisible was never
     * set and get() yields null, booleanValue() throws NullPointerException, so set the flag
     * before reading it.
     */
    public boolean getAvatarViewVisible() {
        // The method takes no parameters, so the argument and type arrays are empty; Boolean.TYPE
        // declares the primitive return type, and the dispatch call below repeats exactly the same
        // arguments.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32544, new Class[0], Boolean.TYPE)) {
            // accessDispatch returns a plain Object, so the result is cast to Boolean and unboxed
            // to match the primitive return type.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32544, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.avatarViewVisible.get().booleanValue();
    }

    /**
     * Overwrites the flag with no comparison against the old value, so calling it twice with true
     * simply stores true again.
     */
    public void setAvatarViewVisible(boolean bVisible) {
        // The boolean is packed as a Byte, 1 for true and 0 for false, while the type array still
        // declares Boolean.TYPE; for example, setAvatarViewVisible(false) hands Byte 0 to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32545, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32545, new Class[]{Boolean.TYPE}, Void.TYPE);
            // Without this return, a dispatched call would fall through and write the field a
            // second time.
            return;
        }
        // Boolean.valueOf hands back the shared TRUE or FALSE instance, so no new object is made
        // per call.
        this.avatarViewVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Same check-then-read path as getAvatarViewVisible, applied to userNameVisible and named with
     * the is prefix.
     */
    public boolean isUserNameVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32546, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32546, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.userNameVisible.get().booleanValue();
    }

    /**
     * Whatever boolean is passed here is what isUserNameVisible later returns, unless either call
     * is dispatched through PatchProxy.
     */
    public void setUserNameVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32547, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32547, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.userNameVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * There is no null check, so a null argument goes straight into the argument array and on to
     * set().
     */
    public void setUserDecoration(String userDecoration) {
        // A String parameter is put into the array as it is, unlike the boolean setters, which
        // pack their value as a Byte; String.class is declared to match.
        if (PatchProxy.isSupport(new Object[]{userDecoration}, this, changeQuickRedirect, false, 32548, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userDecoration}, this, changeQuickRedirect, false, 32548, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.userDecoration.set(userDecoration);
    }

    /**
     * Returns the field value without unboxing, so an unset field cannot make this method itself
     * throw; callers get whatever get() yields.
     */
    public String getUserDecoration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32549, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32549, new Class[0], String.class);
        }
        return this.userDecoration.get();
    }

    /**
     * This flag is a field separate from the verifiedInfo text; setting either one leaves the
     * other unchanged.
     */
    public boolean isVerifiedInfoVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32550, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32550, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.verifiedInfoVisible.get().booleanValue();
    }

    public void setVerifiedInfoVisible(boolean bVisible) {
        // The Object and Class arrays are built anew on every call: once for isSupport, and again
        // for accessDispatch when the call is dispatched.
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32551, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32551, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.verifiedInfoVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Reads followStatusVisible only; the followStatus String is stored and read on its own,
     * through getFollowStatus and setFollowStatus.
     */
    public boolean isFollowStatusVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32552, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32552, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.followStatusVisible.get().booleanValue();
    }

    /**
     * Later calls overwrite earlier ones: after setFollowStatusVisible(true) and then
     * setFollowStatusVisible(false), isFollowStatusVisible returns false.
     */
    public void setFollowStatusVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32553, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32553, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.followStatusVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Reads updateCountTipsVisible, which is kept apart from the updateCountTips String that
     * setUpdateCountTips writes.
     */
    public boolean isUpdateCountTipsVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32554, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32554, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.updateCountTipsVisible.get().booleanValue();
    }

    /**
     * Stores the flag only; it does not clear or change the updateCountTips text when the flag is
     * false.
     */
    public void setUpdateCountTipsVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32555, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32555, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.updateCountTipsVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Uses the get prefix, as getAvatarViewVisible and getToutiaohaoImageVisible do, so callers
     * must use this name, not an is form.
     */
    public boolean getPublishTimeVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32556, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32556, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.publishTimeVisible.get().booleanValue();
    }

    /**
     * Pairs with getPublishTimeVisible; the publishTime String is set separately through
     * setPublishTime.
     */
    public void setPublishTimeVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32557, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32557, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.publishTimeVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * The flag is a Boolean while visitTime itself is a Long; the two are read and written through
     * different accessors.
     */
    public boolean isVisitTimeVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32558, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32558, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.visitTimeVisible.get().booleanValue();
    }

    /**
     * As with the other flag setters, true is packed as Byte 1 for a dispatched call and boxed as
     * Boolean.TRUE when stored.
     */
    public void setVisitTimeVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32559, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32559, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.visitTimeVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Unboxes lastUpdateTimeVisible, so the same rule applies: set the flag before the first read.
     */
    public boolean isLastUpdateTimeVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32560, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32560, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.lastUpdateTimeVisible.get().booleanValue();
    }

    /**
     * Changes only the flag; lastUpdateTime keeps whatever String was last given to
     * setLastUpdateTime.
     */
    public void setLastUpdateTimeVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32561, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32561, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.lastUpdateTimeVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Reads recommendReasonVisible and nothing else; an empty or unset recommendReason does not
     * change its result.
     */
    public boolean isRecommendReasonVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32562, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32562, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.recommendReasonVisible.get().booleanValue();
    }

    /**
     * Stores the flag as given, with no link to whether recommendReason holds any text.
     */
    public void setRecommendReasonVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32563, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32563, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.recommendReasonVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Reads toutiaohaoImageVisible; no image address field goes with this flag in the class.
     */
    public boolean getToutiaohaoImageVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32564, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32564, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.toutiaohaoImageVisible.get().booleanValue();
    }

    /**
     * Overwrites toutiaohaoImageVisible; when the call is dispatched, the field is left untouched.
     */
    public void setToutiaohaoImageVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32565, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32565, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.toutiaohaoImageVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Unboxes newHintVisible, so the result is false only after setNewHintVisible(false) has
     * stored false, and a null field throws instead.
     */
    public boolean isNewHintVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32566, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32566, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.newHintVisible.get().booleanValue();
    }

    /**
     * Writes newHintVisible only; redDotVisible is a separate flag with its own setter.
     */
    public void setNewHintVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32567, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32567, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.newHintVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Reads verifiedViewVisible, which is independent of verifiedImageType and verifiedInfo.
     */
    public boolean isVerifiedViewVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32568, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32568, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.verifiedViewVisible.get().booleanValue();
    }

    /**
     * Stores only the flag; a caller that wants the matching data shown must also set
     * verifiedImageType or verifiedInfo itself.
     */
    public void setVerifiedViewVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32569, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32569, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.verifiedViewVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * Reads redDotVisible; like every flag getter here, it unboxes and needs the field set first.
     */
    public boolean isRedDotVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32570, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32570, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.redDotVisible.get().booleanValue();
    }

    /**
     * Writes redDotVisible, separate from newHintVisible, so the two flags can differ.
     */
    public void setRedDotVisible(boolean bVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32571, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32571, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.redDotVisible.set(Boolean.valueOf(bVisible));
    }

    /**
     * String.class declares the return type, so the dispatched result is cast to String rather
     * than unboxed.
     */
    public String getVerifiedInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32572, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32572, new Class[0], String.class);
        }
        return this.verifiedInfo.get();
    }

    /**
     * Stores the text as given; verifiedInfoVisible is not updated alongside it.
     */
    public void setVerifiedInfo(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32573, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32573, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.verifiedInfo.set(data);
    }

    /**
     * Returns the stored name without unboxing, so an unset name reaches the caller as whatever
     * get() holds.
     */
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32574, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32574, new Class[0], String.class);
        }
        return this.name.get();
    }

    /**
     * Passes the String straight into the argument array, and into set() when not dispatched; no
     * trimming or checking is done.
     */
    public void setName(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32575, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32575, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.name.set(data);
    }

    /**
     * The auth type is kept as a String, so any parsing of it is left to callers.
     */
    public String getUserAuthType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32576, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32576, new Class[0], String.class);
        }
        return this.userAuthType.get();
    }

    /**
     * Writes userAuthType only; the verification flags are set through their own setters.
     */
    public void setUserAuthType(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32577, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32577, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.userAuthType.set(data);
    }

    /**
     * Returns the avatar address as stored; no check is made that it is a valid address.
     */
    public String getAvatarUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32578, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32578, new Class[0], String.class);
        }
        return this.avatarUrl.get();
    }

    /**
     * Stores the address only; avatarViewVisible is set independently by setAvatarViewVisible.
     */
    public void setAvatarUrl(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32579, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32579, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.avatarUrl.set(data);
    }

    /**
     * Unboxes with intValue(), so the field must hold an Integer; for example, after
     * setVerifiedImageType(2) this returns 2. Integer.TYPE declares the primitive return type.
     */
    public int getVerifiedImageType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32580, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32580, new Class[0], Integer.TYPE)).intValue();
        }
        return this.verifiedImageType.get().intValue();
    }

    public void setVerifiedImageType(int data) {
        // The int is boxed as an Integer, unlike the boolean setters, which use a Byte; for
        // example, 3 travels to PatchProxy as Integer 3, with Integer.TYPE declared.
        if (PatchProxy.isSupport(new Object[]{new Integer(data)}, this, changeQuickRedirect, false, 32581, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(data)}, this, changeQuickRedirect, false, 32581, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Integer.valueOf may reuse a cached instance for small values, so stored values should be
        // compared with equals, not ==.
        this.verifiedImageType.set(Integer.valueOf(data));
    }

    /**
     * Returns the follow status String as stored, with no mapping to a fixed set of values.
     */
    public String getFollowStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32582, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32582, new Class[0], String.class);
        }
        return this.followStatus.get();
    }

    /**
     * Overwrites followStatus; followStatusVisible is left as it was.
     */
    public void setFollowStatus(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32583, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32583, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.followStatus.set(data);
    }

    /**
     * publishTime is kept as a String, while visitTime is a Long, so the two times are not read
     * the same way.
     */
    public String getPublishTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32584, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32584, new Class[0], String.class);
        }
        return this.publishTime.get();
    }

    /**
     * Stores the publish time text exactly as passed; no formatting is applied here.
     */
    public void setPublishTime(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32585, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32585, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.publishTime.set(data);
    }

    /**
     * Declares Long.class, not Long.TYPE, and returns the boxed Long with no unboxing, so a null
     * value passes through and callers must handle it.
     */
    public Long getVisitTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32586, new Class[0], Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32586, new Class[0], Long.class);
        }
        return this.visitTime.get();
    }

    /**
     * Takes a boxed Long and places it in the argument array directly; there is no null check
     * before set().
     */
    public void setVisitTime(Long data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32587, new Class[]{Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32587, new Class[]{Long.class}, Void.TYPE);
            return;
        }
        this.visitTime.set(data);
    }

    /**
     * Returns the last update time as a String, with no conversion from visitTime or publishTime.
     */
    public String getLastUpdateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32588, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32588, new Class[0], String.class);
        }
        return this.lastUpdateTime.get();
    }

    /**
     * Writes lastUpdateTime only; lastUpdateTimeVisible is set separately.
     */
    public void setLastUpdateTime(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32589, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32589, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.lastUpdateTime.set(data);
    }

    /**
     * Returns the recommendation text as stored, whatever recommendReasonVisible holds.
     */
    public String getRecommendReason() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32590, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32590, new Class[0], String.class);
        }
        return this.recommendReason.get();
    }

    /**
     * Stores the text without touching recommendReasonVisible, so showing it is decided elsewhere.
     */
    public void setRecommendReason(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32591, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32591, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.recommendReason.set(data);
    }

    /**
     * Returns the tips String as stored; any count it carries is already text, not a number.
     */
    public String getUpdateCountTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32592, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32592, new Class[0], String.class);
        }
        return this.updateCountTips.get();
    }

    /**
     * Writes updateCountTips only, leaving updateCountTipsVisible unchanged.
     */
    public void setUpdateCountTips(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32593, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32593, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.updateCountTips.set(data);
    }
}
