/*
 * Decodes a TPKG package from a DataInputSource and reports header, file data, progress,
 * completion or failure to a PkgDecodeCallback. startDecode runs on the caller's thread. It checks
 * the magic string, reads the version and package info, then reads files until the reader returns
 * null, unless the source is a RandomAccessFileSource. The header, file data, finish and error
 * reports each take the decoder's lock and drop the report once stop has set the flag. stop also
 * closes the reader under that lock.
 */
package com.bytedance.bdp

import android.util.Log
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.tt.miniapphost.AppBrandLogger
import java.util.concurrent.atomic.AtomicBoolean

class TtPkgDecoder() : IoUtils.ProgressListener {
  private var callback: PkgDecodeCallback? = null
  private var reader: PkgReader? = null
  /**
   * Volatile because stop may run on another thread while startDecode is decoding.
   */
  @Volatile
  private var stopped = false
  private val started = AtomicBoolean(false)
  private var totalSize = -1L

  /**
   * Per-file callbacks from the reader are forwarded without taking the lock or checking the stop
   * flag.
   */
  private val fileListener = object : PkgFileCallback {
    override fun onFile(file: PackageFile) {
      this@TtPkgDecoder.callback?.onDecodeFile(this@TtPkgDecoder, file)
    }

    override fun onFileChunk(file: PackageFile, bts: ByteArray, i: Int, i1: Int) {
      this@TtPkgDecoder.callback?.onDecodeFileBytes(this@TtPkgDecoder, file, bts, i, i1)
    }
  }

  override fun onProgress(i: Int) {
    val totalSize = totalSize
    if (totalSize > 0) {
      // Gives a percentage of bytes read over the total, e.g. 512 of 2048 gives 25. This is
      // skipped while totalSize is still -1 or zero.
      callback?.onDecodeProgress(this, (i.toFloat() / totalSize * 100).toInt(), i.toLong(), totalSize)
    }
  }

  private fun checkVersion(i: Int, u: PkgInfo) {
    synchronized(this@TtPkgDecoder) {
      if (!this.stopped) {
        totalSize = reader?.getTotalSize() ?: -1
        // Versions below 2 are rejected. The exception is caught in startDecode and reported as a
        // decode failure.
        if (i < 2) {
          throw ErrorCodeException(ErrorCode.DecodeError.UNSUPPORT_TTAPKG_VERSION, "TTApkgVersion: $i")
        } else {
          callback?.onDecodeHeader(this, i, u)
        }
      }
    }
  }

  private fun onFileData(t1: PackageFile, bs: ByteArray) {
    synchronized(this@TtPkgDecoder) {
      if (!this.stopped) {
        callback?.onDecodeFileData(this, t1, bs)
      }
    }
  }

  private fun finishDecode(u: PkgInfo) {
    synchronized(this@TtPkgDecoder) {
      if (!this.stopped) {
        callback?.onDecodeFinished(this, u)
      }
    }
  }

  private fun onDecodeError(v: ErrorCode, s: String) {
    synchronized(this@TtPkgDecoder) {
      if (!this.stopped) {
        callback?.onDecodeFailed(this, v, s)
      }
    }
  }

  fun stop() {
    synchronized(this@TtPkgDecoder) {
      stopped = true
      reader?.close()
    }
  }

  fun startDecode(source: DataInputSource, decodeCallback: PkgDecodeCallback) {
    // Only the first call sets the flag. A repeated call goes to logOrThrow, and if that returns,
    // decoding proceeds anyway.
    if (!started.compareAndSet(false, true)) {
      BdpLogger.logOrThrow(TAG, "Don't call startDecode twice")
    }
    callback = decodeCallback
    try {
      source.setListener(this)
      reader = PkgReader(source)
      val reader = reader
      if (reader != null) {
        if (!reader.checkMagic()) {
          throw ErrorCodeException(ErrorCode.DecodeError.MAGIC_STRING_ERROR, "magic string \"TPKG\" check fail!")
        } else {
          val e = reader.getVersion()
          val u = reader.readPkgInfo()
          checkVersion(e, u)
          // For a RandomAccessFileSource no file entries are read here, so only the header is
          // reported before finishing.
          if (source !is RandomAccessFileSource) {
            while (true) {
              val b = this.reader?.readNextFile(fileListener)
              // A null pair marks the end of the file entries.
              if (b != null) {
                onFileData(b.first as PackageFile, b.second as ByteArray)
              } else {
                break
              }
            }
          }
          finishDecode(u)
        }
      }
    } catch (e: ErrorCodeException) {
      AppBrandLogger.e(TAG, "decode ttpkg fail, DecodeException")
      onDecodeError(e.getErrorCode(), Log.getStackTraceString(e))
    } catch (e: Exception) {
      AppBrandLogger.e(TAG, "decode ttpkg fail, Exception")
      onDecodeError(ErrorCode.DecodeError.UNKNOWN, Log.getStackTraceString(e))
    } finally {
      // Closes the reader after success and after either failure path.
      reader?.close()
    }
  }

  companion object{
    private val TAG: String = "TTAPkgDecoder"
  }
}
