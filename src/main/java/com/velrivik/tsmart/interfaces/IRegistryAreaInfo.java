package com.velrivik.tsmart.interfaces;

/**
 * The country or region an account was registered in: its three-letter code and its names in
 * Chinese and English.
 */
public interface IRegistryAreaInfo {

    String getCountryCode();

    String getNameZh();

    String getNameEn();
}
