/*
 * Models a user profile that Gson can fill from JSON, and keeps one cached instance for the
 * signed-in account. get lazily builds that instance from the stored "user_info" JSON string, and
 * set swaps in another object; neither of them writes back to storage. Boxed Integer fields can
 * stay null after parsing, so their int getters substitute defaults. getPics and getBirthday
 * derive display values from the raw fields.
 */
package com.zaldarix.funtime.model;

import android.text.TextUtils;

import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable, Cloneable {

    private String phoneNumber;
    private String id;
    private String sig;
    private String nickname;
    private Integer sex;
    private String birthday;
    private String constellation;
    private String signText;
    private String height;
    private Integer realnameAuthenticationFlag;
    private Integer roomId;
    private String token;
    private Integer createRoom;
    private String deviceName;
    private String locationDesc;
    private String portraitAddress;
    private Integer isConcern;
    private Integer fans;
    private Integer concerns;
    private String province;
    private String city;
    private String district;
    private String age;
    private List<Integer> tags;
    public Integer userRole;
    public String userId;
    public int likeState;
    public String showId;
    public Integer imSdkAppId;
    public String dynamic;
    public String serviceText;
    public String privacyAgreementUrl;
    public int commentCounts;
    public int onlineState;
    public String userAgreementUrl;
    public String createTime;
    public String levelUrl;
    public String coverUrl;
    public int likeCounts;
    public int resourceType;
    public String price;
    public String receivedGiftNum;
    public String blueAmount;
    public String darkUrl;
    public boolean concerned;
    public int level;
    public String levelName;
    public Integer state;
    public int concernState;
    public boolean choose;

    public String resource1;
    public String resource2;
    public String resource3;
    public String resource4;
    public String resource5;
    public String resource6;
    public String resource7;
    public String resource8;
    public String resource9;

    public List<Tag> tagNames;
    public Integer isLock;

    public boolean newUser;

    /**
     * Process-wide cache filled by get or set; every caller of get shares this one object, and a
     * change made through one caller is seen by all of them.
     */
    private static User locaUser;

    public static User get() {
        if (locaUser == null) {
            // When the stored string is the empty default, Gson yields null, so the next check
            // handles a missing entry.
            locaUser = new Gson().fromJson(PrefsHelper.getInstance().getStringOr("user_info", ""), User.class);
        }
        if (locaUser == null) {
            // Ensures get never returns null. A blank User has only null fields, so the int
            // getters report their defaults; for example, getSex gives 2.
            locaUser = new User();
        }
        return locaUser;
    }

    public static void set(User user) {
        // Replaces the cached instance only. Passing null makes the next get reload from
        // preferences.
        locaUser = user;
    }

    public String getSignText() {
        return signText;
    }

    public void setSignText(String signText) {
        this.signText = signText;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getDarkUrl() {
        return darkUrl;
    }

    public void setDarkUrl(String darkUrl) {
        this.darkUrl = darkUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    // Formats an 8-digit yyyyMMdd birthday as yyyy-MM-dd
    public String getBirthday() {
        // Example: "19990315" becomes "199903-15" after the first insert and "1999-03-15" after
        // the second. Inserting at 6 before 4 keeps the later index valid; the reverse order would
        // split at the wrong place. Any other length, including null, is returned unchanged.
        if (birthday != null && birthday.length() == 8) {
            StringBuilder sb = new StringBuilder(birthday);
            sb.insert(6, "-");
            sb.insert(4, "-");
            return sb.toString();
        } else {
            return birthday;
        }
    }

    /**
     * These setters take int, so they cannot reset a field to null; only parsing can leave it
     * null.
     */
    public void setConcerns(int concerns) {
        this.concerns = concerns;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public boolean isBlock() {
        // True only when state equals 2; a null state left by parsing counts as false.
        if (state == null) return false;
        return state == 2;
    }

    public void setIsConcern(int isConcern) {
        this.isConcern = isConcern;
    }

    public boolean lock() {
        // True only for an isLock of 1; null or any other value gives false.
        if (isLock == null) return false;
        return isLock == 1;
    }

    public boolean isConcern() {
        // Boolean view of isConcern, true only for 1, while getIsConcern returns the raw number
        // with 0 for null.
        if (isConcern == null) return false;
        return isConcern == 1;
    }


    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setCreateRoom(int createRoom) {
        this.createRoom = createRoom;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isMan() {
        // Relies on getSex's default: a null sex becomes 2, so isMan is false for it. Every other
        // value, including 0, gives true.
        return getSex() != 2;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setRealnameAuthenticationFlag(int realnameAuthenticationFlag) {
        this.realnameAuthenticationFlag = realnameAuthenticationFlag;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public void setPortraitAddress(String portraitAddress) {
        this.portraitAddress = portraitAddress;
    }

    public String getSig() {
        return sig;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getSex() {
        // Defaults to 2 when sex is null; isMan depends on this.
        return sex == null ? 2 : sex;
    }

    public String getNickname() {
        // Never returns null: both null and "" come back as "".
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    public int getRoomId() {
        // A missing room id reads as 0. JsEvent.rid passes this value as its fallback argument.
        return roomId == null ? 0 : roomId;
    }

    public int getCreateRoom() {
        return createRoom == null ? 0 : createRoom;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public int getConcerns() {
        return concerns == null ? 0 : concerns;
    }

    public int getFans() {
        return fans == null ? 0 : fans;
    }

    public int getIsConcern() {
        return isConcern == null ? 0 : isConcern;
    }


    public String getPortraitAddress() {
        return portraitAddress;
    }

    public int getRealnameAuthenticationFlag() {
        // Defaults to 2 rather than 0 when unset, unlike the counters here.
        return realnameAuthenticationFlag == null ? 2 : realnameAuthenticationFlag;
    }

    public String getHeight() {
        // Null becomes "", so callers can display the value without a null check.
        return height == null ? "" : height;
    }

    public String getToken() {
        return token;
    }

    public String getConstellation() {
        return constellation;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public List<String> getPics() {
        // Builds a fresh list on each call, keeping slot order and skipping null or empty slots.
        // For example, resource1="a", resource2="" and resource3="b" yield ["a","b"]. The size
        // ranges from 0 to 9.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(resource1)) list.add(resource1);
        if (!TextUtils.isEmpty(resource2)) list.add(resource2);
        if (!TextUtils.isEmpty(resource3)) list.add(resource3);
        if (!TextUtils.isEmpty(resource4)) list.add(resource4);
        if (!TextUtils.isEmpty(resource5)) list.add(resource5);
        if (!TextUtils.isEmpty(resource6)) list.add(resource6);
        if (!TextUtils.isEmpty(resource7)) list.add(resource7);
        if (!TextUtils.isEmpty(resource8)) list.add(resource8);
        if (!TextUtils.isEmpty(resource9)) list.add(resource9);
        return list;
    }

}
