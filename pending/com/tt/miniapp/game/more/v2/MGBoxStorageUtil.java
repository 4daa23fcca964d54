/*
 * Keeps one encrypted snapshot of the mini-game box data in a hidden folder under an app's local
 * path. writeData builds JSON from MGDataManager via buildContent, encrypts it, names the file by
 * the MD5 of the ciphertext and replaces any older data file. readData takes the first data file,
 * decrypts it, caches it in MGDataManager and returns it only if checkReadContent matches the app
 * id. Both hold an exclusive lock on the .mg_lock file in that folder while they list, delete,
 * read or write, and mNoLockFileFilter keeps that lock file out of the listings.
 */
package com.tt.miniapp.game.more.v2;

import app.framework.core.io.EventParamsBuilder;
import app.framework.core.io.storage.local.path.LocalFileUrlHelper;
import app.framework.common.AppbrandHolder;
import app.framework.common.Logger2;
import app.framework.common.digest.DigestUtil;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tt.miniapp.game.more.common.MGDataManager;
import com.tt.miniapp.game.more.common.MGUtil;
import com.tt.miniapp.game.more.common.entity.MGInfoEntity;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.JsonBuilder;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 盒子数据存储工具
 */
public class MGBoxStorageUtil {

  public static final String TAG = "_MG_B.storage";
  /**
   * MD5 name of the last file this process wrote. writeData returns early when a new payload
   * hashes to the same name, skipping the folder lock and listing; volatile so a write on one
   * worker thread is seen by the next.
   */
  public static volatile String mWrittenContent;
  /**
   * Accepts only non-null files whose name is non-empty and doesn't start with a dot, so .mg_lock
   * and other hidden entries are never taken as data files.
   */
  public static FileFilter mNoLockFileFilter = new FileFilter() {
    @Override
    public boolean accept(File file) {
      if (file != null) {
        String name = file.getName();
        return !TextUtils.isEmpty(name) && !name.startsWith(".");
      }
      return false;
    }
  };

  /**
   * Builds the plaintext JSON. originInfo holds the serialized origin app, and targetList holds
   * one object per shown game. targetInfoMap maps each listed appId to its serialized app info, so
   * every id in the list resolves. An entry is skipped when it or its appInfo is null, when its
   * map key differs from appInfo.appId, or when it isn't in the filtered list. With no entries
   * left, both collections are empty rather than absent.
   */
  public static String buildContent(AppInfoEntity originApp) {
    JsonBuilder _builder = new JsonBuilder();
    _builder.put("originInfo", MGUtil.appInfo2Str(originApp));

    // 封装目标列表
    JSONArray _target_list = new JSONArray();
    JsonBuilder _target_info_map = new JsonBuilder();
    // Copied into a HashSet so each contains check below is a hash lookup using MGInfoEntity's
    // equals and hashCode.
    HashSet<MGInfoEntity> _filtered_list = new HashSet<>(MGDataManager.inst().getFilteredList());
    for (Map.Entry<String, MGInfoEntity> _map_entry : MGDataManager.inst().getData().entrySet()) {
      if (_map_entry == null) {
        continue;
      }
      MGInfoEntity _entity = _map_entry.getValue();
      if (_entity == null || _entity.appInfo == null || !Objects.equals(_map_entry.getKey(), _entity.appInfo.appId)) {
        continue;
      }
      if (!_filtered_list.contains(_entity)) {
        continue;
      }
      // 带launch option的小游戏
      JSONObject _launch_option = MGDataManager.inst().getLaunchOption(_entity.appInfo.appId);
      // A game without launch options still gets an empty query string and an empty extraData
      // object rather than missing keys.
      if (_launch_option == null) {
        _launch_option = new JSONObject();
      }
      String _query = _launch_option.optString("query", "");
      JSONObject _extra_data = _launch_option.optJSONObject("extraData");
      if (_extra_data == null) {
        _extra_data = new JSONObject();
      }
      // 构建小游戏数据对象
      JSONObject _target = new JsonBuilder()
          .put("appId", _entity.appInfo.appId)
          .put("appName", _entity.appInfo.appName)
          .put("icon", _entity.appInfo.icon)
          .put("desc", _entity.recommendText)
          .put("query", _query)
          .put("extraData", _extra_data)
          .build();
      // 添加小游戏数据对象到列表
      _target_list.put(_target);
      // 额外处理targetInfoMap，确保列表中的appId一定能拿到对应的appInfo
      _target_info_map.put(_entity.appInfo.appId, MGUtil.appInfo2Str(_entity.appInfo));
    }

    _builder.put("targetInfoMap", _target_info_map.build());
    _builder.put("targetList", _target_list);

    Logger2.i(TAG, "buildCotent targetList: " + _target_list);
    return _builder.build().toString();
  }

  /**
   * Returns content unchanged only when the appId inside its originInfo string equals currId,
   * otherwise null. If originInfo can't be parsed, the origin id is null and matches only a null
   * currId, since TextUtils.equals treats two nulls as equal.
   */
  public static JSONObject checkReadContent(JSONObject content, String currId) {
    if (content == null) {
      Logger2.w(TAG, "checkReadContent: failed.empty content");
    } else {
      String originInfoStr = content.optString("originInfo");
      if (originInfoStr != null) {
        AppInfoEntity originInfo = MGUtil.str2AppInfo(originInfoStr);
        String originId = originInfo == null ? null : originInfo.appId;
        if (TextUtils.equals(originId, currId)) {
          Logger2.i(TAG, "checkReadContent: succeed.");
          return content;
        }
      }
      Logger2.w(TAG, "checkReadContent: failed.appId not match");
    }
    return null;
  }

  /**
   * Makes the folder if needed and returns its .mg_lock file, creating it empty when absent.
   * Returns null when the folder can't be made or creating the file throws.
   */
  public static File ensurePath(File path) {
    if (path.exists() || path.mkdirs()) {
      File _file = new File(path, ".mg_lock");
      try {
        if (!_file.exists() && !_file.createNewFile()) {
          Logger2.e(TAG, "ensurePath: check lock file failed");
        }
        return _file;
      } catch (IOException e) {
        Logger2.e(TAG, "ensurePath: create lock file exp");
      }
    } else {
      Logger2.e(TAG, "ensurePath: cannot create parent folder");
    }
    return null;
  }

  /**
   * Returns the decrypted content for appId, or null. On the null paths before and after
   * decryption it appends a reason to error; an IOException returns null without adding to error.
   */
  public static JSONObject readData(String appId, String packageName, String currVersion, StringBuilder error) {
    Logger2.i(TAG, "readData: " + packageName);
    // 加密文件存储路径
    File _save_path = new File(LocalFileUrlHelper.getLocalPath(appId), ".mg4i/");
    // 从本地创建保存数据的文件夹
    File _lock = ensurePath(_save_path);
    if (_lock == null) {
      Logger2.e(TAG, "readData: ensurePath failed");
      error.append("cannot find target DATA SET");
      return null;
    }

    FileChannel _channel = null;
    FileLock _file_lock = null;
    try {
      _channel = new RandomAccessFile(_lock, "rw").getChannel();
      // Blocks until the exclusive lock is free, so a writeData holding the same lock can't delete
      // or replace the data file mid-read. The lock is released and the channel closed in finally
      // on every path.
      _file_lock = _channel.lock();

      // 列出该文件夹下的数据文件
      final File[] _write_files = _save_path.listFiles(mNoLockFileFilter);
      if (_write_files == null || _write_files.length < 1) {
        Logger2.e(TAG, "readData: no data File");
        error.append("cannot find target DATA");
        return null;
      }

      // 是否有内存缓存
      JSONObject _cached = checkReadContent(MGDataManager.inst().getReadContent(), appId);
      // writeData keeps at most one data file in the folder, so the first entry is taken as the
      // current one; its name is the MD5 of its encrypted content.
      String _read_target = _write_files[0].getName();
      // The cache is reused only when it still belongs to appId and came from a file with this
      // exact name. After a new write the name changes, the comparison fails, and the file is read
      // again.
      if (_cached != null && TextUtils.equals(_read_target, MGDataManager.inst().getReadHash())) {
        Logger2.d(TAG, "readData: use cache");
        return _cached;
      }

      // 读取文件内容
      byte[] _data = EventParamsBuilder.readBytes(_write_files[0].getAbsolutePath());
      if (_data == null) {
        Logger2.e(TAG, "readData: no data content");
        error.append("target DATA CONTENT is empty");
        return null;
      }

      String _read_data = new String(_data, StandardCharsets.UTF_8);
      // 解密数据
      _read_data = MGUtil.decrypt(_read_data, packageName, currVersion);

      // Content and file name are cached together before the app id check, so a mismatching file
      // still replaces the cache and the check below reports it through error.
      MGDataManager.inst().initReadContent(new JsonBuilder(_read_data).build(), _read_target);
      Logger2.i(TAG, "readData: succeed." + _read_data.length());
      JSONObject _readContent = checkReadContent(MGDataManager.inst().getReadContent(), appId);
      if (_readContent == null) {
        error.append("target DATA CONTENT incorrect");
      }
      return _readContent;
    } catch (IOException e) {
      Logger2.e(TAG, "writeData: io exception", e);
    } finally {
      if (_file_lock != null) {
        try {
          _file_lock.release();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (_channel != null) {
        try {
          _channel.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Writes the current box data for the app returned by AppbrandHolder. Nothing is written when
   * encryption returns null, when the name equals mWrittenContent, or when a file of that name
   * already exists.
   */
  @WorkerThread
  public static void writeData(String packageName, String currVersion) {
    // 获取宿主的AppInfo
    AppInfoEntity _origin_app = AppbrandHolder.getInstance().getAppInfo();

    String _save_data = buildContent(_origin_app);
    // 加密数据
    _save_data = MGUtil.encrypt(_save_data, packageName, currVersion);
    if (_save_data == null) {
      Logger2.e(TAG, "writeData: encrypt failed");
      return;
    }
    Logger2.i(TAG, "writeData: " + packageName.hashCode() + ", " + _save_data.hashCode());

    // 对加密数据进行特征计算
    String _target_name = DigestUtil.md5(_save_data);
    if (TextUtils.equals(_target_name, mWrittenContent)) {
      Logger2.d(TAG, "writeData: just written file『" + _target_name + "』");
      return;
    }
    // 加密文件存储路径
    File _save_path = new File(LocalFileUrlHelper.getLocalPath(_origin_app.appId), ".mg4i/");
    HashSet<String> _delete_set = new HashSet<>();
    // 从本地创建保存数据的文件夹
    File _lock = ensurePath(_save_path);
    if (_lock == null) {
      Logger2.e(TAG, "writeData: ensurePath failed");
      return;
    }

    FileChannel _channel = null;
    FileLock _file_lock = null;
    try {
      _channel = new RandomAccessFile(_lock, "rw").getChannel();
      // Same exclusive lock readData takes, so a reader never sees the folder between deleting the
      // old file and writing the new one.
      _file_lock = _channel.lock();

      // 遍历该文件夹下的所有文件,过滤掉
      final File[] _write_files = _save_path.listFiles(mNoLockFileFilter);
      if (_write_files != null && _write_files.length > 0) {
        for (File _write_file : _write_files) {
          _delete_set.add(_write_file.getName());
        }
      }
      // A file with this name already holds the same ciphertext, so the folder is left as is.
      if (_delete_set.contains(_target_name)) {
        // 不需要写入同名文件
        Logger2.d(TAG, "writeData: need't write to the same file『" + _target_name + "』");
        return;
      }
      // 遍历文件夹下的文件，删除所有非同名文件
      if (_write_files != null && _write_files.length > 0) {
        // Every listed data file is removed before the new one is written, leaving one data file
        // in the folder. The target name isn't among them, so nothing current is lost.
        for (File _delete_file : _write_files) {
          EventParamsBuilder.deleteFile(_delete_file);
        }
      }

      // 创建新文件，写入数据
      File _target_file = new File(_save_path, _target_name);
      EventParamsBuilder.writeFile(_target_file.getAbsolutePath(), _save_data.getBytes(StandardCharsets.UTF_8));
      // Set only after the write step, so an exception before this point leaves the earlier name
      // and a later call tries again.
      mWrittenContent = _target_name;
      Logger2.i(TAG, "writeData: succeed." + _save_data.length());
    } catch (IOException e) {
      Logger2.e(TAG, "writeData: io exception", e);
    } finally {
      if (_file_lock != null) {
        try {
          _file_lock.release();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (_channel != null) {
        try {
          _channel.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
