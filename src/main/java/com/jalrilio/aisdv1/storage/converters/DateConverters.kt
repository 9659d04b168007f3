/*
 * Lets Room store a Date as epoch milliseconds: Date(1000) is saved as 1000 and read back as an
 * equal Date.
 */
package com.jalrilio.aisdv1.storage.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverters {
    @TypeConverter
    fun dateToLong(date: Date): Long = date.time

    @TypeConverter
    fun longToDate(value: Long): Date = Date(value)
}
