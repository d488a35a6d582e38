/*
 * Sets the placeholder resource at once, then downloads and decodes the image from the path's
 * string form on the io scheduler and sets the bitmap on the main thread; any failure is dropped.
 */
package com.torleren.ferrari.core.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL

/**
 * Shows the placeholder at once, then the image downloaded from the banner's URL. When the image
 * can't be had, the placeholder stays.
 */
class BannerImageLoader(private val placeholder: Int) : ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        imageView.setImageResource(placeholder)
        Observable.fromCallable<Bitmap> {
            val connection = URL(path.toString()).openConnection() as HttpURLConnection
            try {
                // A null bitmap from decodeStream makes fromCallable signal an error, which the
                // empty error handler drops, so the placeholder stays.
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                // Runs after use has closed the stream, also when reading throws.
                connection.disconnect()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ imageView.setImageBitmap(it) }, { })
    }
}
