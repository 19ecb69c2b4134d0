/*
 * Mutable, Serializable state of one seat in a group audio room: occupant identity and avatar,
 * role and position, mute, talk, video-call and lock flags, and decoration strings such as head
 * frame, wave color and cp face. Beyond plain accessors it offers comparisons of differing
 * strictness: equals and hashCode cover every field, isInSameState a chosen subset, and
 * isSameMuteStatus only uid and mute. clearData empties the occupant fields in place, and isClear
 * reports whether a uid is present or the seat is locked. toString assembles labelled values using
 * strings from the shared DecoderHolder decoder.
 */
package com.lorvavan.audio.bean;

import android.text.TextUtils;

import codec.DecoderHolder;

import codec.StringDecoder;

import app.bridge.ViewUtils;

import java.io.Serializable;
import java.util.Objects;

public class GroupAudioUser implements Serializable {


    private String uid;
    private String nickname;
    private String face;
    private boolean isMute = false;// 麦位是否静音
    /**
     * Starts at 0 in a new object, while clearData sets it to 2, so a cleared seat and a
     * never-filled one differ in role and therefore under both equals and isInSameState.
     */
    private int role;
    /**
     * clearData leaves position alone, so a seat keeps its slot index after being emptied.
     */
    private int position;
    private boolean isTalk;// 是否在说话
    private boolean isVcallIng = false;//是否在视频通话中

    private boolean isLocked = false;
    private boolean isHost;
    private boolean isHostSeat;// 是否是房主位置
    private String headFrameType;// 头像框可选类型
    private String headFrameUrl;
    private String waveColor;
    private String cpFace;
    private String cpFaceColor;

    /**
     * Joins labels produced by the shared DecoderHolder decoder with each field's value; string
     * fields other than headFrameType get a trailing quote. The builder, cpFaceColor, a quote and
     * a closing brace are handed to ViewUtils.appendChars, whose result is returned.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        return ViewUtils.appendChars(builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(uid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(nickname).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(face).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isMute)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(role)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(position)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isTalk)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isVcallIng)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isLocked)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isHost)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isHostSeat)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(headFrameType)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(headFrameUrl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(waveColor).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(cpFace).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})), cpFaceColor, '\'', '}');
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public boolean isTalk() {
        return isTalk;
    }

    public void setTalk(boolean talk) {
        isTalk = talk;
    }

    public boolean isVcallIng() {
        return isVcallIng;
    }

    public void setVcallIng(boolean vcallIng) {
        isVcallIng = vcallIng;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public boolean isHostSeat() {
        return isHostSeat;
    }

    public void setHostSeat(boolean hostSeat) {
        isHostSeat = hostSeat;
    }

    public String getHeadFrameType() {
        return headFrameType;
    }

    public void setHeadFrameType(String headFrameType) {
        this.headFrameType = headFrameType;
    }

    public String getHeadFrameUrl() {
        return headFrameUrl;
    }

    public void setHeadFrameUrl(String headFrameUrl) {
        this.headFrameUrl = headFrameUrl;
    }

    public String getWaveColor() {
        return waveColor;
    }

    public void setWaveColor(String waveColor) {
        this.waveColor = waveColor;
    }

    public String getCpFace() {
        return cpFace;
    }

    public void setCpFace(String cpFace) {
        this.cpFace = cpFace;
    }

    public String getCpFaceColor() {
        return cpFaceColor;
    }

    public void setCpFaceColor(String cpFaceColor) {
        this.cpFaceColor = cpFaceColor;
    }

    /**
     * True when the seat has an occupant or is locked. TextUtils.isEmpty treats null and empty
     * alike, so a null uid with isLocked false gives false, while any uid with isLocked true gives
     * true.
     */
    public boolean isClear() {
        return !TextUtils.isEmpty(this.getUid()) || isLocked;
    }

    /**
     * A looser match than equals: nickname, position, the talk and video-call flags, both host
     * flags, cpFace and cpFaceColor are ignored, so two seats that differ only in isTalk still
     * count as the same state. TextUtils.equals treats two null strings as equal, and a null
     * argument returns false.
     */
    public boolean isInSameState(GroupAudioUser audioUser) {
        if (audioUser == null) {
            return false;
        }
        return TextUtils.equals(audioUser.getUid(), this.getUid())
                && audioUser.getRole() == this.getRole()
                && TextUtils.equals(audioUser.face, this.getFace())
                && TextUtils.equals(audioUser.headFrameUrl, this.getHeadFrameUrl())
                && TextUtils.equals(audioUser.headFrameType, this.getHeadFrameType())
                && TextUtils.equals(audioUser.waveColor, this.getWaveColor())
                && audioUser.isMute() == this.isMute()
                && audioUser.isLocked() == this.isLocked();
    }

    /**
     * @return 是否拥有同样的麦上静音状态
     */
    public boolean isSameMuteStatus(GroupAudioUser audioUser) {
        // Matching mute flags alone is not enough; the uid must match too, so comparing a muted
        // seat with a different muted occupant returns false.
        if (audioUser == null) {
            return false;
        }
        return TextUtils.equals(audioUser.getUid(), this.getUid())
                && audioUser.isMute() == this.isMute();
    }

    /**
     * Empties the occupant fields to empty strings, false flags and role 2, while position,
     * isHost, isHostSeat, headFrameType, headFrameUrl and waveColor keep their values. Afterwards
     * isClear returns false, because uid is empty and the seat is unlocked.
     */
    public void clearData() {
        this.setUid("");
        this.setRole(2);
        this.setFace("");
        this.setCpFace("");
        this.setCpFaceColor("");
        this.setNickname("");
        this.setTalk(false);
        this.setMute(false);
        this.setVcallIng(false);
        this.setLocked(false);
    }

    /**
     * Compares all sixteen fields behind an exact class check, so an instance of a subclass never
     * equals an instance of this class; Objects.equals lets two null strings match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupAudioUser that = (GroupAudioUser) o;
        return isMute == that.isMute && role == that.role
                && position == that.position && isTalk == that.isTalk
                && isVcallIng == that.isVcallIng
                && isLocked == that.isLocked && isHost == that.isHost
                && isHostSeat == that.isHostSeat && java.util.Objects.equals(headFrameType, that.headFrameType)
                && java.util.Objects.equals(uid, that.uid)
                && java.util.Objects.equals(nickname, that.nickname)
                && java.util.Objects.equals(face, that.face)
                && java.util.Objects.equals(headFrameUrl, that.headFrameUrl)
                && java.util.Objects.equals(cpFace, that.cpFace)
                && java.util.Objects.equals(cpFaceColor, that.cpFaceColor)
                && java.util.Objects.equals(waveColor, that.waveColor);
    }

    /**
     * Hashes the same sixteen fields that equals compares, which keeps the two consistent. Every
     * field is mutable, so changing one while the object sits in a hash-based collection leaves it
     * filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uid, nickname, face, isMute, role, position, isTalk, isVcallIng, isLocked, isHost,
                isHostSeat, headFrameType, headFrameUrl, waveColor, cpFace, cpFaceColor);
    }

}
