package com.lorvavan.audio.room.request;

public class RoomJoinRequest {
    public enum ResponseCode { RoomPasswordInputFail, RoomPasswordBeyond }
    public static class JoinResult { }
    public static class Result { }
}
