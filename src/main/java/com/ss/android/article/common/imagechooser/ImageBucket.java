/*
 * Pairs a bucket name with a list of image paths; two buckets are equal when their names are
 * equal, whatever their image lists hold.
 */
package com.ss.android.article.common.imagechooser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ImageBucket {
	public static ChangeQuickRedirect changeQuickRedirect;
	public List<String> imageList;
	public String bucketName;
	
	
	@Override
	public boolean equals(Object o) {
		// If PatchProxy claims this call, its dispatched result is returned and the body below is
		// skipped.
		if(PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 42847, new Class[]{Object.class}, Boolean.TYPE)) return ((Boolean)PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 42847, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
		
		if (!(o instanceof ImageBucket))return false;

		// This bucket's name must be non-null; a null name on the other bucket simply gives false.
		return bucketName.equals(((ImageBucket)o).bucketName);
	}
}
