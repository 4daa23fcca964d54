/*
 * List adapter for a media picker's folder list: each row shows a folder's first media item as
 * cover, its name, its item count and, on the selected row only, an indicator. selectedIndex is
 * shared by getView and getSelectedEntities; it starts at 0 and changes through setSelectedIndex,
 * which redraws only on a real change. setFolders swaps the backing list and redraws, and
 * getSelectedEntities returns the media list of the selected folder.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.entity.Folder;
import com.tt.miniapphost.entity.MediaEntity;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Not checked against the list size, and setFolders leaves it as it is, so callers must keep it
   * below getCount before calling getSelectedEntities.
   */
  int selectedIndex = 0;
  /**
   * Holds the caller's list itself; changes made to it elsewhere appear on screen only after
   * notifyDataSetChanged.
   */
  ArrayList<Folder> folders;
  private LayoutInflater inflater;
  private Context context;

  @Override
  public Object getItem(int i) {
    if (PatchProxy.isSupport(
        new Object[]{new Integer(i)},
        this,
        changeQuickRedirect,
        false,
        7542,
        new Class[]{int.class},
        Object.class)) {
      return PatchProxy.accessDispatch(
          new Object[]{new Integer(i)},
          this,
          changeQuickRedirect,
          false,
          7542,
          new Class[]{int.class},
          Object.class);
    } else {
      return this.folders.get(i);
    }
  }

  @Override
  public long getItemId(int i) {
    // Every row reports id 0, so row ids don't distinguish folders.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object[] args = new Object[] {new Integer(position), convertView, parent};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // Set to true later when this row is not the selected one.
    boolean hidden = false;
    Class[] paramTypes = new Class[] {Integer.TYPE, View.class, ViewGroup.class};
    Class returnType = View.class;
    if (PatchProxy.isSupport(args, this, redirect, false, 7539, paramTypes, returnType)) {
      return (View)
          PatchProxy.accessDispatch(
              new Object[] {new Integer(position), convertView, parent},
              this,
              changeQuickRedirect,
              false,
              7539,
              new Class[] {Integer.TYPE, View.class, ViewGroup.class},
              View.class);
    } else {
      ViewHolder holder;
      // A row is inflated only when the list offers none to reuse; the ViewHolder constructor
      // stores itself as the view's tag, which the else branch reads back.
      if (convertView == null) {
        convertView = this.inflater.inflate(R.layout.microapp_m_folders_view_item, parent, false);
        holder = new ViewHolder(convertView);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      Folder folder = this.folders.get(position);
      if (folder.getMediaList().size() > 0) {
        MediaEntity media = folder.getMediaList().get(0);
        HostDependManager.getInst()
            .loadImage(
                this.context,
                holder.cover,
                Uri.parse("file://" + media.path));
      } else {
        holder.cover.setImageDrawable(
            ContextCompat.getDrawable(this.context, R.drawable.microapp_m_default_image));
      }

      holder.name.setText(folder.name);
      // Count and the localized count word are joined with no space between them; MessageFormat
      // formats the number with the locale's grouping, so 1234 can show as 1,234.
      holder.size.setText(
          MessageFormat.format(
              "{0}{1}",
              new Object[] {folder.getMediaList().size(), ResourceUtils.getString(R.string.microapp_m_count_string)}));
      ImageView indicator = holder.indicator;
      if (this.selectedIndex != position) {
        hidden = true;
      }

      // only the selected folder shows its indicator
      int visibility;
      // 4 is View.INVISIBLE, which hides the indicator but keeps its layout space, and 0 is
      // View.VISIBLE.
      if (hidden) {
        visibility = 4;
      } else {
        visibility = 0;
      }

      indicator.setVisibility(visibility);
      return convertView;
    }
  }

  public FolderListAdapter(ArrayList<Folder> arrayList, Context context) {
    // The string is Context.LAYOUT_INFLATER_SERVICE; the context is also kept for image loading
    // and the default drawable.
    this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    this.folders = arrayList;
    this.context = context;
  }

  public ArrayList<MediaEntity> getSelectedEntities() {
    if (PatchProxy.isSupport(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        7541,
        new Class[] {},
        ArrayList.class)) {
      return (ArrayList)
          PatchProxy.accessDispatch(
              new Object[] {},
              this,
              changeQuickRedirect,
              false,
              7541,
              new Class[] {},
              ArrayList.class);
    } else {
      // With an empty folders list this throws IndexOutOfBoundsException, since selectedIndex is
      // at least its initial 0.
      return this.folders.get(this.selectedIndex).getMediaList();
    }
  }

  public void setSelectedIndex(int i) {
    if (PatchProxy.isSupport(
        new Object[] {new Integer(i)},
        this,
        changeQuickRedirect,
        false,
        7540,
        new Class[] {Integer.TYPE},
        Void.TYPE)) {
      PatchProxy.accessDispatch(
          new Object[] {new Integer(i)},
          this,
          changeQuickRedirect,
          false,
          7540,
          new Class[] {Integer.TYPE},
          Void.TYPE);
    } else if (this.selectedIndex != i) {
      // Selecting the current index again skips notifyDataSetChanged and so skips a redraw.
      this.selectedIndex = i;
      this.notifyDataSetChanged();
    }
  }

  public void setFolders(ArrayList<Folder> arrayList) {
    if (PatchProxy.isSupport(
        new Object[] {arrayList},
        this,
        changeQuickRedirect,
        false,
        7538,
        new Class[] {ArrayList.class},
        Void.TYPE)) {
      PatchProxy.accessDispatch(
          new Object[] {arrayList},
          this,
          changeQuickRedirect,
          false,
          7538,
          new Class[] {ArrayList.class},
          Void.TYPE);
    } else {
      // selectedIndex is not reset when the list is replaced.
      this.folders = arrayList;
      this.notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    if (PatchProxy.isSupport(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        7536,
        new Class[] {},
        Integer.TYPE)) {
      return ((Integer)
              PatchProxy.accessDispatch(
                  new Object[] {},
                  this,
                  changeQuickRedirect,
                  false,
                  7536,
                  new Class[] {},
                  Integer.TYPE))
          .intValue();
    } else {
      return this.folders.size();
    }
  }

  public Folder getFolder(int i) {
    return (Folder) (PatchProxy.isSupport(
        new Object[] {new Integer(i)},
        this,
        changeQuickRedirect,
        false,
        7537,
        new Class[] {int.class},
        Folder.class)
        ? PatchProxy.accessDispatch(
            new Object[] {new Integer(i)},
            this,
            changeQuickRedirect,
            false,
            7537,
            new Class[] {int.class},
            Folder.class)
        : this.folders.get(i));
  }

  class ViewHolder {
    ImageView cover;
    TextView name;
    TextView path;
    TextView size;
    ImageView indicator;

    /**
     * Each row's child views are looked up once here; the tag lets getView reuse these lookups for
     * recycled rows.
     */
    ViewHolder(View view) {
      this.cover = (ImageView) view.findViewById(R.id.microapp_m_cover);
      this.name = (TextView) view.findViewById(R.id.microapp_m_name);
      this.path = (TextView) view.findViewById(R.id.microapp_m_path);
      this.size = (TextView) view.findViewById(R.id.microapp_m_size);
      this.indicator = (ImageView) view.findViewById(R.id.microapp_m_indicator);
      view.setTag(this);
    }
  }
}
