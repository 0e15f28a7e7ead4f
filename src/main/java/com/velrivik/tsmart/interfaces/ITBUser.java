package com.velrivik.tsmart.interfaces;

/**
 * The logged-in user as the older SDK hands it out ({@link ITSmartUser#loginUser()}).
 */
public interface ITBUser {

    String getUserId();

    String getUserName();

    String getPhone();

    String getEmail();

    /**
     * The user's profile, whose headImgUrl is the portrait.
     */
    AppUserInfo getAppUserInfo();

    /**
     * Where the account was registered, or null when the cloud does not say.
     */
    IRegistryAreaInfo getRegistryAreaInfo();

    /**
     * The profile part of the user.
     */
    interface AppUserInfo {
        String getHeadImgUrl();
    }
}
