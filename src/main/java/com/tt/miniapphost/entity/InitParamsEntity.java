package com.tt.miniapphost.entity;

/** The host's start parameters under the name the game payment reads them by. */
public class InitParamsEntity extends InitParams {
}
