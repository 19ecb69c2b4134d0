package com.lorvavan.shortvideo.presenter;

public class VidInfo {
    public enum ErrorCode { }
    public interface Listener { }
    public interface UploadListener { }
}
