/*
 * Concrete room data manager that adds nothing to BaseRoomCoreDataManager.
 */
package com.lorvavan.audio.room.core;

public class RoomCoreDataManager extends BaseRoomCoreDataManager {}
