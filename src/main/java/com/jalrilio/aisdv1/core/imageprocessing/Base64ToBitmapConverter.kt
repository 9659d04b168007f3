package com.jalrilio.aisdv1.core.imageprocessing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import io.reactivex.rxjava3.core.Single

interface Base64ToBitmapConverter {
    /** The image that [base64] holds, or the broken-image art where it holds none. */
    operator fun invoke(base64: String): Single<Bitmap>
}

class Base64ToBitmapConverterImpl(private val context: Context) : Base64ToBitmapConverter {

    override fun invoke(base64: String): Single<Bitmap> = Single.fromCallable {
        val bytes = runCatching { Base64.decode(base64, Base64.DEFAULT) }.getOrNull()
        bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: BitmapFactory.decodeResource(context.resources, R.drawable.ic_broken)
    }
}
