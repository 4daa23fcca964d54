package com.tt.miniapp.ad.model;

/**
 * One ad of the list a mini app's info carries (AppInfoEntity.adlist), as the ad context hands it
 * to the ad code; nothing reads a member of it yet.
 */
public class AdModel {
}
