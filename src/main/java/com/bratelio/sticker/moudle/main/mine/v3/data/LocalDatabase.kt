/*
 * Abstract Room database exposing a single MineLocalDataSource accessor.
 */
package com.bratelio.sticker.moudle.main.mine.v3.data

import androidx.room.RoomDatabase
import app.localdata.MineLocalDataSource

abstract class LocalDatabase : RoomDatabase() {
    abstract fun mineDao(): MineLocalDataSource
}
