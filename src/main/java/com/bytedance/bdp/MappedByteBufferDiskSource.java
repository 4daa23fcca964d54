/*
 * Serves reads of a file from a read-only memory map of its whole length, taken once at
 * construction. It keeps the superclass's offset field in step, so mapped and fallback reads share
 * one position. When a mapped read throws, for example because mappedBuffer is null after a failed
 * mapping or because fewer bytes remain than were asked for, the error is logged and the same read
 * is passed to RandomAccessFileSource.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MappedByteBufferDiskSource extends RandomAccessFileSource {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  private MappedByteBuffer mappedBuffer;
  
  public MappedByteBufferDiskSource(Context context, File sourceFile) {
    super(context, sourceFile);
    if (this.file != null)
      try {
        // The map covers sourceFile.length() bytes as of construction; on IOException the error is
        // logged and mappedBuffer stays null.
        this.mappedBuffer = this.file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, sourceFile.length());
      } catch (IOException iOException) {
        AppBrandLogger.e("MappedByteBufferDiskSource", new Object[] { iOException });
      }  
  }
  
  @Override
  public int read(byte[] buffer, int off, int len) throws IOException {
    if (PatchProxy.isSupport(new Object[] { buffer, Integer.valueOf(off), Integer.valueOf(len) }, this, changeQuickRedirect, false, 1786, new Class[] { byte[].class, int.class, int.class }, int.class))
      return ((Integer)PatchProxy.accessDispatch(new Object[] { buffer, Integer.valueOf(off), Integer.valueOf(len) }, this, changeQuickRedirect, false, 1786, new Class[] { byte[].class, int.class, int.class }, int.class)).intValue(); 
    try {
      // Moves the map to the shared offset first, since other reads may have moved it: offset 100
      // with len 16 copies bytes 100 to 115 and leaves offset at 116.
      if (this.mappedBuffer.position() != this.offset)
        ((Buffer) this.mappedBuffer).position(this.offset); 
      // ByteBuffer.get copies exactly len bytes or throws, so a successful read always returns
      // len, never a shorter count.
      this.mappedBuffer.get(buffer, off, len);
      this.offset = len + this.offset;
      return len;
    } catch (Exception exception) {
      AppBrandLogger.eWithThrowable("MappedByteBufferDiskSource", "read", exception);
      return super.read(buffer, off, len);
    } 
  }
  
  @Override
  public void readFully(byte[] buffer) throws IOException {
    if (PatchProxy.isSupport(new Object[] { buffer }, this, changeQuickRedirect, false, 1785, new Class[] { byte[].class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { buffer }, this, changeQuickRedirect, false, 1785, new Class[] { byte[].class }, void.class);
      return;
    } 
    try {
      if (this.mappedBuffer.position() != this.offset)
        ((Buffer) this.mappedBuffer).position(this.offset); 
      this.mappedBuffer.get(buffer);
      // The offset advances by the whole buffer length, matching the all-or-nothing get above.
      this.offset = buffer.length + this.offset;
      return;
    } catch (Exception exception) {
      AppBrandLogger.eWithThrowable("MappedByteBufferDiskSource", "readFully", exception);
      super.readFully(buffer);
      return;
    } 
  }
}
