package com.velrivik.tsmart.interfaces;

/**
 * The logged-in user as the older SDK hands it out ({@link ITSmartUser#loginUser()}).
 */
public interface ITBUser {

    String getUserId();

    String getUserName();

    String getPhone();

    String getEmail();
}
