package com.velrivik.tsmart.interfaces;

/**
 * A device's answer to a command: result 0 means done, anything else failed.
 */
public interface ICommandReceive {
    int getResult();
}
