/*
 * A contact record holding a name, phone numbers, emails, URLs, postal addresses, social profiles,
 * a few free-text fields and a JSON object of extra attributes. Contacts sort by name, with null
 * names first. Each method first asks PatchProxy whether a redirect exists for its id; if one
 * does, the dispatched result is returned instead of running the body.
 */
package com.ss.android.account.contact.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.contact.ContactsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneContact extends ContactsUtil.PhoneContacts implements Comparable<PhoneContact> {

  /**
   * Static, so one redirect holder is shared by every instance and is passed to PatchProxy on each
   * call.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * full name
   */
  public String name;
  /**
   * phone number
   */
  public List<String> mobiles = new ArrayList<>();
  /**
   * nickname
   */
  public String nickname;
  /**
   * organization
   */
  public String organization;
  public String note;
  /**
   * The list fields start empty rather than null, so callers can add to them right after
   * construction.
   */
  public List<Address> address = new ArrayList<>();
  public List<String> urls = new ArrayList<>();
  public List<Im> socialProfiles = new ArrayList<>();
  public List<String> email = new ArrayList<>();
  /**
   * additional attributions
   */
  public JSONObject extra;

  public PhoneContact() {
  }

  public PhoneContact(String name) {
    this.name = name;
  }

  public static class Address {
    public String label;
    public String country;
    public String postalCode;
    public String city;
    public String state;
    public String street;
  }

  public static class Im {
    public String serviceName;
    public String username;
  }

  /**
   * Orders by name, case-sensitively. A null name sorts before any non-null name, and two null
   * names compare as equal. For example, null vs "Ann" gives -1, "Ann" vs null gives 1, and "Ann"
   * vs "Bob" gives String.compareTo's negative result.
   */
  @Override
  public int compareTo(PhoneContact other) {
    if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect,
        false, 32447, new Class[]{PhoneContact.class}, int.class)) {
      return (int) PatchProxy.accessDispatch(new Object[]{other}, this,
          changeQuickRedirect, false, 32447, new Class[]{PhoneContact.class},
          int.class);
    }
    if (name == null) {
      return other.name != null ? -1 : 0;
    } else if (other.name == null) {
      return 1;
    }
    return name.compareTo(other.name);
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        32448, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, 32448, new Class[0], String.class);
    }
    // Fields are concatenated directly, so null strings print as null and the lists and JSON use
    // their own toString.
    return "PhoneContact{" +
        "name='" + name + '\'' +
        ", mobiles=" + mobiles +
        ", nickname='" + nickname + '\'' +
        ", organization='" + organization + '\'' +
        ", note='" + note + '\'' +
        ", address=" + address +
        ", urls=" + urls +
        ", socialProfiles=" + socialProfiles +
        ", email=" + email +
        ", extra=" + extra +
        '}';
  }
}
