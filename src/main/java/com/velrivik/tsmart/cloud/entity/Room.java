package com.velrivik.tsmart.cloud.entity;

/**
 * A room to create with a new family: its name and the number of its picture as text.
 */
public class Room {
    private String roomName;
    private String image;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
