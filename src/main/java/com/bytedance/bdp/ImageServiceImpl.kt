/*
 * Carries out image work for a mini-app host: re-encoding an image, turning base64 text into a
 * PNG, copying a file into the camera folder, choosing images, opening a preview and reading image
 * dimensions. Each operation returns its result only through the callback it is given, as either a
 * success value or a numeric code with a message. Most operations use the FileBase service from
 * the context to turn app-visible paths into real paths. New files go into its temp directory
 * under a millisecond-timestamp name, and the caller gets them back through getTempFilePath.
 * Choosing and previewing are handed to HostDependManager with the current activity, and
 * ChooseCallback turns the host's results into BdpMediaEntity lists.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.bytedance.bdp.appbase.service.protocol.media.entity.BdpMediaEntity
import com.bytedance.bdp.appbase.service.protocol.media.entity.MediaResult
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.tt.miniapp.streamloader.StreamLoader
import com.tt.miniapp.util.ActivityUtils
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.entity.MediaEntity
import com.tt.miniapphost.host.HostDependManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

class ImageServiceImpl(context: BaseAppContext) : AbstractMediaService(context) {

    companion object {
        private val logTag = "ImageServiceImpl"
        /**
         * Used by compressImage whenever the requested quality falls outside 0..100.
         */
        private val defaultQuality = 80

        /**
         * Only saveFile reads this list, and it compares it against a lowercased extension, so
         * "PHOTO.JPG" is accepted.
         */
        private val supportedSuffixes = listOf(".jpg", ".png", ".bmp", ".gif", ".jpeg", ".webp")
    }

    /**
     * 对图片进行压缩，暂时支持jpg生成
     */
    override fun compressImage(src: String?, quality: Int, callback: MediaCallback<String?>) {
        // A null src throws NullPointerException here, before the callback is ever called.
        val src = src!!
        var finalQuality = quality
        // For example, quality -5 or 150 becomes 80, while 0 and 100 are kept as they are.
        if (finalQuality < 0 || finalQuality > 100) {
            finalQuality = defaultQuality
        }
        val fileBase = (context as BaseAppContext).getService(FileBase::class.java)
        val inputFilePath = fileBase.getFilePath(src)
        val inputFile = File(inputFilePath)
        if (inputFile.exists()) {
            // A false return from fileBase.deleteFile is reported to the caller as an unreadable
            // file (code 2), and no output is produced.
            if (!fileBase.deleteFile(inputFile)) {
                callback.onFailed(2, "Can't read target file.")
                return
            }
            // getImageSuffix only recognises .jpg, .png and .jpeg, so a .gif or .webp source skips
            // this block and ends with code 4 "decode image fail".
            getImageSuffix(src)?.let { suffix ->
                val tmpImage = File(fileBase.getTempDir(), System.currentTimeMillis().toString() + suffix)
                // Only ".jpg" below quality 100 is re-encoded. At quality 100, or for .png and
                // .jpeg, the source is copied unchanged into the temp file.
                val isCompressesFormat = suffix == ".jpg" && finalQuality < 100
                if (isCompressesFormat) {
                    val bitmap = BitmapFactory.decodeFile(inputFile.absolutePath)
                    if (bitmap != null) {
                        var fos: FileOutputStream? = null
                        val success =
                                try {
                                    fos = FileOutputStream(tmpImage)
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, finalQuality, fos!!)
                                    true
                                } catch (e: IOException) {
                                    AppBrandLogger.e(logTag, e)
                                    false
                                } finally {
                                    fos?.let {
                                        try {
                                            fos.flush()
                                        } catch (e: IOException) {
                                            AppBrandLogger.e(logTag, e)
                                        }
                                        try {
                                            fos.close()
                                        } catch (e: IOException) {
                                            AppBrandLogger.e(logTag, e)
                                        }
                                    }
                                }
                        // If the JPEG encode fails, the original bytes are copied instead, so the
                        // caller still receives a file.
                        if (!success) {
                            FileUtils2.copyFile(inputFile, tmpImage, false)
                        }
                    } else {
                        FileUtils2.copyFile(inputFile, tmpImage, false)
                    }
                } else {
                    FileUtils2.copyFile(inputFile, tmpImage, false)
                }
                // The existence check is the only signal that the copy or encode produced output.
                // Without a file, control falls through to the code 4 failure.
                if (tmpImage.exists()) {
                    val path = tmpImage.absolutePath
                    callback.onSuccess(fileBase.getTempFilePath(path))
                    return
                }
            }
        } else {
            // When no file exists at the resolved path, src is read as a stream instead. A null
            // result means neither source worked.
            val imageBytes = StreamLoader.loadByteFromStream(src)
            if (imageBytes == null) {
                callback.onFailed(1, "No such file.")
                return
            }
            getImageSuffix(src)?.let { suffix ->
                if (!suffix.isEmpty()) {
                    val tmpImage = File(fileBase.getTempDir(), System.currentTimeMillis().toString() + suffix)
                    val isCompressesFormat = suffix == ".jpg" && finalQuality < 100
                    if (isCompressesFormat) {
                        // An empty byte array with a .jpg suffix writes nothing, so tmpImage is
                        // missing and the method reports code 4.
                        if (imageBytes.isNotEmpty()) {
                            val bitmap = ActivityUtils.bytesToBitmap(imageBytes)
                            if (bitmap != null) {
                                var fos: FileOutputStream? = null
                                val success =
                                        try {
                                            fos = FileOutputStream(tmpImage)
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, finalQuality, fos!!)
                                            true
                                        } catch (e: IOException) {
                                            AppBrandLogger.e(logTag, e)
                                            false
                                        } finally {
                                            fos?.let {
                                                try {
                                                    fos.flush()
                                                } catch (e: IOException) {
                                                    AppBrandLogger.e(logTag, e)
                                                }
                                                try {
                                                    fos.close()
                                                } catch (e: IOException) {
                                                    AppBrandLogger.e(logTag, e)
                                                }
                                            }
                                        }
                                // Falls back to writing the raw bytes, which mirrors the file
                                // branch's copy fallback.
                                if (!success) {
                                    writeBytesToFile(imageBytes, tmpImage)
                                }
                            } else {
                                writeBytesToFile(imageBytes, tmpImage)
                            }
                        }
                    } else {
                        writeBytesToFile(imageBytes, tmpImage)
                    }
                    if (tmpImage.exists()) {
                        val path = tmpImage.absolutePath
                        callback.onSuccess(fileBase.getTempFilePath(path))
                        return
                    }
                }
            }
        }
        callback.onFailed(4, "decode image fail")
    }

    /**
     * Matching is case-sensitive and uses the end of the string, so "a.JPG" yields null.
     */
    private fun getImageSuffix(path: String): String? {
        return if (path.endsWith(".jpg")) {
            ".jpg"
        } else if (path.endsWith(".png")) {
            ".png"
        } else if (path.endsWith(".jpeg")) {
            ".jpeg"
        } else {
            null
        }
    }

    /**
     * IOExceptions are only logged, so callers check whether the file exists to learn the outcome.
     */
    private fun writeBytesToFile(bytes: ByteArray, file: File) {
        var fos: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bos = BufferedOutputStream(fos)
            bos.write(bytes)
        } catch (e: IOException) {
            AppBrandLogger.e(logTag, e)
        } finally {
            // The buffered stream is closed first, which pushes its buffered bytes into fos before
            // fos itself is closed.
            bos?.let {
                try {
                    bos.close()
                } catch (e: IOException) {
                    AppBrandLogger.e(logTag, e)
                }
            }
            fos?.let {
                try {
                    fos.close()
                } catch (e: IOException) {
                    AppBrandLogger.e(logTag, e)
                }
            }
        }
    }

    /**
     * 从相册、相机选择图片
     *
     * @param sourceType 选择图片来源
     * @param count 选择图片数量
     */
    override fun chooseMedia(
        sourceType: Int,
        media: Int,
        count: Int,
        callback: MediaCallback<List<BdpMediaEntity>>
    ) {
        // Without a foreground activity the host picker cannot be shown, so the call fails with
        // code 3.
        val activity: Activity? = context.currentActivity
        if (activity == null) {
            callback.onFailed(3, "Can't get current activity.")
            return
        }
        // sourceType is a bit mask, with bit value 2 for the album and 1 for the camera. For
        // example, 3 enables both, 2 enables only the album and 0 enables neither.
        val fromAlbum = sourceType and 2 > 0
        val fromCamera = sourceType and 1 > 0
        HostDependManager.getInst()
                .chooseImage(
                        activity,
                        count,
                        fromAlbum,
                        fromCamera,
                        ChooseCallback(callback)
                )
    }

    /**
     * 基于base64编码生成图片
     */
    @Throws(IOException::class)
    override fun readFile(base64Data: String?, callback: MediaCallback<String?>) {
        // The @Throws covers canonicalPath below, which can throw IOException outside any try.
        val bytes: ByteArray
        try {
            // Malformed base64 makes decode throw, which is reported as code 5 with an empty
            // message.
            bytes = Base64.decode(base64Data, Base64.DEFAULT)
        } catch (e: Exception) {
            callback.onFailed(5, "")
            return
        }

        // A null return means the bytes are not a decodable image (code 4).
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap == null) {
            callback.onFailed(4, "")
            return
        }
        val fileBase = (context as BaseAppContext).getService(FileBase::class.java)
        val tempDir = fileBase.getTempDir()
        val tmpImage = File(tempDir, System.currentTimeMillis().toString() + ".png")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(tmpImage)
            // The image is always saved as PNG. The quality value 100 is ignored by Android for
            // the lossless PNG format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos!!)
            fos!!.flush()
        } catch (e: IOException) {
            AppBrandLogger.e(logTag, e)
        } finally {
            fos?.let {
                try {
                    fos.close()
                } catch (e: IOException) {
                    AppBrandLogger.e(logTag, e)
                }
            }
        }
        // A write error is only logged above, so a missing file here is what turns it into code 8.
        if (!tmpImage.exists()) {
            callback.onFailed(8, "")
            return
        }
        val path = tmpImage.canonicalPath
        callback.onSuccess(fileBase.getTempFilePath(path))
    }

    /**
     * 保存图片到相册
     *
     * @param filePath Image's file path.
     */
    override fun saveFile(filePath: String?, callback: CompletionCallback) {
        // The !! throws on null, so the isEmpty check below only catches the empty string.
        val filePath = filePath!!
        if (TextUtils.isEmpty(filePath)) {
            callback.onFailed(1, "File not exists")
            return
        }
        val fileBase = (context as BaseAppContext).getService(FileBase::class.java)
        // A false return from moveFileByPath stops the save with code 2 before the path is
        // resolved.
        if (!fileBase.moveFileByPath(filePath)) {
            callback.onFailed(2, "Can't read file.")
            return
        }
        val tmpImage = File(fileBase.getFilePath(filePath))
        if (!tmpImage.exists()) {
            callback.onFailed(1, "File not exists")
            return
        }
        // The extension is taken from the last dot, for example "x/img.Png" gives ".png", which is
        // in supportedSuffixes. A path with no dot gives -1 and is rejected with code 6.
        val subfix = filePath.lastIndexOf(".")
        if (subfix >= 0 && supportedSuffixes.contains(filePath.substring(subfix).lowercase(Locale.getDefault()))) {
            val appContext = context.applicationContext
            // The copy keeps the source file name inside the camera directory.
            val path = File(CameraPathUtils.getCameraPath(), tmpImage.name)
            FileUtils2.copyFile(tmpImage, path, false)
            // This broadcast asks the media scanner to index the new file so it shows up in
            // gallery apps.
            appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(path)))
            callback.onSuccess()
        } else {
            callback.onFailed(6, "Format not support")
        }
    }

    /**
     * 预览图片
     */
    override fun uploadFiles(
        paramsJson: String?,
        images: List<String>?,
        index: Int?,
        currentImage: String?,
        callback: CompletionCallback
    ) {
        // A null list throws here, and an empty one is rejected with code 5.
        val images = images!!
        if (images.isEmpty()) {
            callback.onFailed(5, "no valid images")
            return
        }

        val filteredUrls = ArrayList<String>(images.size)
        for (image in images) {
            var loadUrl: String = image
            if (loadUrl.startsWith("file://")) {
                val base64Path = loadUrl.substring(7)
                val imgFile = File(base64Path)
                if (!imgFile.exists()) {
                    // remove invalid image
                    continue
                }
                if (!(context as BaseAppContext).getService(FileBase::class.java).deleteFile(imgFile)) {
                    // remove unreadable image
                    continue
                }
            } else if (loadUrl.startsWith("http://") || loadUrl.startsWith("https://")) {
                // passthrough
            } else if (loadUrl.startsWith("ttfile://")) {
                val base64Path = (context as BaseAppContext).getService(FileBase::class.java).getFilePath(loadUrl)
                val imgFile = File(base64Path)
                if (!imgFile.exists()) {
                    // remove invalid image
                    continue
                }
                loadUrl = "file://$base64Path"
            } else if (TextUtils.isEmpty(loadUrl)) {
                // remove invalid image
                continue
            }
            // Any other non-empty string, such as a relative path, is passed through unchanged.
            filteredUrls.add(loadUrl)
        }

        // An explicit index is used as given. Otherwise currentImage is looked up in the filtered
        // list, and if it is not found the preview starts at position 0.
        val position: Int =
                if (index == null && !TextUtils.isEmpty(currentImage)) {
                    var url: String = currentImage ?: ""
                    if (url.startsWith("ttfile://")) {
                        val fullFilePath = (context as BaseAppContext).getService(FileBase::class.java).getFilePath(url)
                        url = fullFilePath
                        val file = File(fullFilePath)
                        if (file.exists()) {
                            url = "file://$fullFilePath"
                        }
                    }
                    Math.max(0, filteredUrls.indexOf(url))
                } else {
                    index ?: 0
                }
        val activity: Activity? = context.currentActivity
        // A null activity short-circuits, so the host is never called and the result is a failure
        // with code 3.
        val success =
                activity != null &&
                        HostDependManager.getInst()
                                .startImagePreviewActivity(
                                        activity,
                                        paramsJson,
                                        filteredUrls,
                                        position
                                )
        if (success) {
            callback.onSuccess()
        } else {
            callback.onFailed(3, "Failed to preview image.")
        }
    }

    /**
     * 获取图片信息
     *
     */
    override fun getMediaInfo(src: String?, callback: MediaCallback<MediaResult>) {
        // This !! is outside the try, so a null src escapes as an exception instead of reaching
        // the callback as code 3.
        val src = src!!
        try {
            // The stream loader is tried first. Only a null result makes the method resolve src as
            // a file path instead.
            val data = StreamLoader.loadByteFromStream(src)
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
            // memory is allocated. An undecodable source leaves them at -1.
            options.inJustDecodeBounds = true
            if (data != null) {
                if (data.isEmpty()) {
                    callback.onFailed(1, "No such file.")
                    return
                }
                BitmapFactory.decodeByteArray(data, 0, data.size, options)
            } else {
                val fileBase = (context as BaseAppContext).getService(FileBase::class.java)
                val inputFilePath = fileBase.getFilePath(src)
                val inputFile = File(inputFilePath)
                if (!inputFile.exists()) {
                    callback.onFailed(1, "No such file.")
                    return
                }
                // A false return from deleteFile is reported as "Permission denied." and stops the
                // lookup.
                if (!fileBase.deleteFile(inputFile)) {
                    callback.onFailed(2, "Permission denied.")
                    return
                }
                BitmapFactory.decodeFile(inputFilePath, options)
            }

            val info = MediaResult(options.outWidth, options.outHeight, src, "")
            // The type is the text after the last dot, for example "img/cat.png" gives "png". A
            // trailing dot or a path with no dot leaves the type unset.
            val index = src.lastIndexOf('.')
            if (index > -1 && index < src.length - 1) {
                val suffix = src.substring(index + 1)
                info.setType(suffix)
            }
            callback.onSuccess(info)
        } catch (e: Exception) {
            AppBrandLogger.e(logTag, e)
            callback.onFailed(3, "Failed to get image info.")
        }

    }

    /**
     * Adapts the host picker's listener to the MediaCallback given to chooseMedia, so each picker
     * outcome reaches that callback exactly once.
     */
    internal class ChooseCallback(
        private val callback: MediaCallback<List<BdpMediaEntity>>
    ) :
            MediaChooser.MediaChooseListener {
        override fun onSelected(entities: List<MediaEntity>?) {
            // An empty or null selection is treated like a cancel and uses the same code 7.
            if (entities == null || entities.isEmpty()) {
                callback.onFailed(7, "Canceled")
                return
            }
            val ret = ArrayList<BdpMediaEntity>(entities.size)
            // Fields are copied one to one into BdpMediaEntity in constructor order, and the
            // output keeps the order of the selection.
            for (entity in entities) {
                ret.add(
                    BdpMediaEntity(
                        entity.path,
                        entity.name,
                        entity.mimeType,
                        entity.dateTaken,
                        entity.size,
                        entity.duration,
                        entity.type
                    )
                )
            }
            callback.onSuccess(ret)
        }

        override fun onCancel() {
            callback.onFailed(7, "Canceled")
        }

        /**
         * The host's message is dropped, and every failure is reported as code 3 "Choose failed".
         */
        override fun onFail(msg: String) {
            callback.onFailed(3, "Choose failed")
        }
    }
}
